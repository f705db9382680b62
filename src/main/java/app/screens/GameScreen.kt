package app.screens

import app.board.HomeArea
import app.board.HomeBoard
import app.board.Pawn
import app.dialog.ResultDialog
import app.dialog2.DialogType
import app.dialog2.PlayerType
import app.ludo.GameTuning
import app.ludo.MainGame
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.InputListener
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener

class GameScreen(main: MainGame, hasBackButton: Boolean = false) : BaseScreen(main, hasBackButton) {
    lateinit var board: HomeBoard
    val touchPoint: Vector2 = Vector2()

    companion object {
        var currentTurnIndex = 0
        var hasBonusTurn: Boolean = false
        var isInputEnabled: Boolean = false
        val homePanels: MutableList<HomeArea> = ArrayList()
        // The unused home areas are appended to homePanels after the playing ones, and their
        // remove() takes them out again, so every index below homePanels.size is a playing home.
        val currentHome: HomeArea get() = homePanels[currentTurnIndex]
        /** The turn state is this companion; GameScreen.state.x reads the same members. */
        val state: Companion get() = this
        fun setCurrentTurn(index: Int) { currentTurnIndex = index }
        /** True lets the current home roll again: nextTurn keeps the turn while it is set. */
        fun setBonusTurn(bonus: Boolean) { hasBonusTurn = bonus }
    }

    /**
     * Shifts positions left by one, with the last type taking the first type's old position. For
     * example, positions 0,1,2,3 become 1,2,3,0.
     */
    private fun rotatePlayerTypes() {
        val previous = PlayerType.values()[0].position
        for ((i, t) in PlayerType.values().withIndex()) {
            if (i < PlayerType.values().size - 1)
                PlayerType.values()[i].position = PlayerType.values()[i + 1].position
            else
                t.position = previous
        }
    }

    private val dialogTypes: List<DialogType> = listOf(DialogType.CONFIRMATION, DialogType.RESULT)

    val resultDialog: ResultDialog = main.dialogManager.dialogs[DialogType.RESULT] as ResultDialog

    fun removeHome(type: PlayerType) {
        // Unused areas have already left the list, so only playing homes match.
        homePanels.firstOrNull { it.type == type }?.remove()
    }

    override fun show() {
        super.show()
        // These companion values outlive screen instances, so each show() must reset them before
        // building a new game.
        currentTurnIndex = 0
        isInputEnabled = false
        hasBonusTurn = false
        board = HomeBoard(main)
        // The sum must be 2 to 4, or positionData has no entry. For example, 2 players at level 1
        // gives 3, which selects [0, 3, 2].
        val homeCount = GameTuning.playerCount + GameTuning.currentLevel
        val positionData: List<List<Int>> = mutableListOf(
            mutableListOf(0, 2),
            mutableListOf(0, 3, 2),
            mutableListOf(0, 3, 2, 1)
        )
        // These entries are PlayerType ordinals, used as indices into values(), not seat
        // positions.
        val selectedPositions = positionData[homeCount - 2]
        // start from the default order
        for (p in PlayerType.values())
            // Positions are stored on the shared enum constants, so resetting first keeps repeated
            // show() calls from stacking rotations.
            p.position = p.ordinal
        // advance player types according speed level
        for (i in 0 until GameTuning.speedLevel)
            rotatePlayerTypes()
        homePanels.clear()
        for ((i, p) in selectedPositions.withIndex()) {
            // Panels beyond playerCount are created disabled.
            val disabled = i >= GameTuning.playerCount
            val homePanel = HomeArea.create(main, PlayerType.values()[p], disabled)
            board.addActor(homePanel)
            homePanels.add(homePanel)
        }
        // The first panel starts highlighted because currentTurnIndex was just reset to 0.
        val firstPanel = homePanels[0]
        firstPanel.slot.shake()
        firstPanel.slot.selected = true
        // finally set up layout according player and board configuration
        for (homePanel in homePanels) {
            homePanel.addMarker()
            homePanel.addGoalMarker()
            homePanel.spawnPawns(main)
        }
        // set up the unused home areas too, then take them off the board
        val usedPlayerTypes: MutableList<PlayerType> = ArrayList()
        for (homePanel in homePanels)
            usedPlayerTypes.add(homePanel.type)
        for (p in PlayerType.values()) {
            if (!usedPlayerTypes.contains(p)) {
                val homePanel = HomeArea.create(main, p, false)
                board.addActor(homePanel)
                homePanels.add(homePanel)
                homePanel.addMarker()
                homePanel.addGoalMarker()
                homePanel.remove()
            }
        }
        val backLabel: Image = Image(main.assets.backButtonRegion)
        backLabel.setSize(40f, 70f)
        backLabel.setPosition(0f, (20 + boardSize()).toFloat())
        backLabel.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent, x: Float, y: Float) {
                goBack()
                super.clicked(event, x, y)
            }
        })
        board.addActor(backLabel)
        dismissDialogs(dialogTypes)
        stage.addListener(object : InputListener() {
            override fun touchDown(
                event: InputEvent?,
                x: Float,
                y: Float,
                pointer: Int,
                button: Int
            ): Boolean {
                // Touches are declined while a game dialog is open or input is off.
                if (hasDialog(dialogTypes)) return false
                if (!isInputEnabled) return false
                touchPoint.set(x, y)
                // The hit test needs board-local coordinates, not stage coordinates.
                board.stageToLocalCoordinates(touchPoint)
                val pawn = board.hit(touchPoint.x, touchPoint.y, true)
                if (pawn is Pawn) {
                    // Only pawns belonging to the home whose turn it is react.
                    if (pawn.home.type != homePanels[currentTurnIndex].type) return false
                    val currentPanel = currentHome
                    // faceIndex is zero-based, so the step count is faceIndex + 1. Face index 5
                    // moves the pawn 6 steps.
                    // Only a pawn that selectMovable set pulsing may be picked, and one pick
                    // turns input off until the next roll.
                    if (pawn.hasActions() && pawn.hasRoomFor(currentPanel.slot.dice.faceIndex + 1)) {
                        isInputEnabled = false
                        currentPanel.reset()
                        pawn.moveBy(
                            currentPanel.slot.dice.faceIndex + 1,
                            Actions.run { currentPanel.slot.dice.nextTurn() })
                    }
                }
                return super.touchDown(event, x, y, pointer, button)
            }
        })
        BaseScreen.setBannerVisible(true)
        applyBanner()
    }

    override fun refreshLayout() {
        super.refreshLayout()
        root.add(board).row()
        root.padBottom(80f)
        // Game dialogs are shown again after the board is re-added on each layout pass.
        showDialogs(dialogTypes)
    }

    override fun goBack() {
        // Back is ignored while a game dialog is open, so confirmations cannot stack.
        if (hasDialog(dialogTypes)) return
        main.soundManager.playClick()
        showDialog(DialogType.CONFIRMATION)
    }
}
