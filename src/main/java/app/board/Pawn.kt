/*
 * Moves one player's token along its path, kept as stepIndex into the list of square numbers from
 * the player type. moveBy runs one timed step per roll unit. Each step re-lays out both the square
 * left behind and the square entered, and the last path index sends the pawn to a finish spot
 * instead. After the steps, landing rules can send enemy pawns back to index 0 and grant a bonus
 * turn, and then the caller's action runs. Square searches walk every pawn of every home panel in
 * the shared game state and compare square numbers.
 */
package app.board

import app.dialog2.PlayerType
import app.ludo.GameTuning
import app.ludo.MainGame
import app.ludo.SoundEffect
import app.ludo.playSound
import app.screens.GameScreen
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.utils.Align
import kotlin.math.ceil

class Pawn(
    private val main: MainGame,
    val home: HomeArea
) : Image(main.assets.tokenTexture[home.type.colorKey()]) {

    /**
     * This is an index into the owner's path, not a square number: 0 is base, and path size minus
     * 1 is the finish.
     */
    var stepIndex = 0

    /**
     * The result includes this pawn itself, since its own square matches.
     */
    private fun findStacked(): MutableList<Pawn> {
        return GameScreen.state.homePanels.flatMap { home ->
            home.pawns.filter { pawn -> pawn.getCurrentSquare() == getCurrentSquare() }
        }.toMutableList()
    }

    /**
     * The index becomes a square through this pawn's path, and each pawn is matched by its own
     * current square. During a step this pawn's stepIndex has already moved on, so it is left out
     * of the old square's list.
     */
    private fun findOnSquare(stepIndex: Int): MutableList<Pawn> {
        val square = home.type.path()[stepIndex]
        return GameScreen.state.homePanels.flatMap { home ->
            home.pawns.filter { pawn ->
                pawn.getCurrentSquare() == square
            }
        }.toMutableList()
    }

    /**
     * Player start slots are always safe. Dice slots count as safe only when the halt-node
     * preference is on.
     */
    private fun isSafeSquare(square: Int): Boolean {
        return if (!main.prefs.isHaltNode) {
            square in HomeBoard.playerSlots
        } else
            square in HomeBoard.playerSlots || square in HomeBoard.diceSlots
    }

    private fun getCurrentSquare(): Int = home.type.path()[stepIndex]

    /**
     * Returns true while stepIndex plus position stays inside the path. For example, stepIndex 7
     * plus position 3 on a path of 10 gives 10, which is out.
     */
    fun hasRoomFor(position: Int): Boolean {
        return stepIndex + position < home.type.path().size
    }

    /**
     * The target must lie within the path, so callers check hasRoomFor first. Index 0 never
     * counts, even if its square is in a safe list.
     */
    fun canMoveToSafe(steps: Int): Boolean {
        val target = stepIndex + steps
        return isSafeSquare(home.type.path()[target]) && target != 0
    }

    /**
     * Returns true only when the roll lands exactly on the last path index; overshooting returns
     * false.
     */
    fun isFinalSquare(roll: Int): Boolean {
        val target = stepIndex + roll
        return target == home.type.path().size - 1
    }

    fun isInBase(): Boolean = stepIndex == 0

    fun isOnSafeSquare(): Boolean = isSafeSquare(home.type.path()[stepIndex])

    /**
     * Only other players' pawns are checked, and the result is false whenever the target square is
     * safe. stepIndex + steps must be a valid path index.
     */
    fun hasEnemyAt(steps: Int): Boolean {
        val square = home.type.path()[stepIndex + steps]
        GameScreen.state.homePanels.filter { it != home }
            .forEach {
                it.pawns.forEach {  pawn ->
                    if (!isSafeSquare(square)) {
                        if (pawn.getCurrentSquare() == square) {
                            return true
                        }
                    }
                }
            }
        return false
    }

    /**
     * The sequence runs roll steps, each followed by a 1.5-tick pause, then resolves the landing,
     * and only then runs the caller's action, so run sees the board after any capture. A roll of 0
     * goes straight to landing.
     */
    fun moveBy(roll: Int, run: RunnableAction) {
        toFront()
        playSound(main.soundManager, SoundEffect.TOUCH)
        val stackedPawns = findStacked()
        stackedPawns.remove(this)

        addAction(
            Actions.sequence(
                Actions.repeat(
                    roll,
                    Actions.sequence(
                        Actions.run { onStepFinished() },
                        Actions.delay(GameTuning.tickInterval + GameTuning.tickInterval * 0.5f)
                    )
                ),
                Actions.run {
                    onMoveComplete()
                },
                run
            )
        )
    }

    private fun onStepFinished() {
        // The post-increment passes the old index but updates stepIndex first. This call therefore
        // re-lays out the pawns left on the vacated square, without this pawn. The next call
        // places the pawn on its new square, or sends it to the finish when the new index is the
        // last.
        animateTo(stepIndex++, false)
        animateTo(stepIndex, stepIndex == home.type.path().size-1)
    }

    private fun onMoveComplete() {
        resolveLanding()
    }

    private fun resolveLanding(): Boolean {
        // A disabled pawn is one that animateTo sent to the finish, so no capture is checked. The
        // 1.5-tick pause after the last step outlasts the 1-tick finish move, so onReachedFinish
        // has normally already removed this pawn from pawns. An empty list then means every pawn
        // of this player has finished.
        if (touchable == Touchable.disabled) {
            playSound(main.soundManager, SoundEffect.FINAL)
            if (home.pawns.isEmpty()) {
                showResult()
            }
            return false
        }
        // For this player's own panel, only the landing square is re-laid out. In other panels,
        // every enemy pawn sharing a non-safe square goes back to index 0, and each capture sets a
        // bonus turn. The result is always false.
        GameScreen.state.homePanels.forEach { home ->
            if (home.type == this.home.type) {
                animateTo(stepIndex, false)
            } else {
                home.pawns.forEach { enemyPawn ->
                    if (!isOnSafeSquare()) {
                        if (enemyPawn.getCurrentSquare() == getCurrentSquare()) {
                            playSound(main.soundManager, SoundEffect.CUT)
                            enemyPawn.returnHome()
                            animateTo(stepIndex, false)
                            GameScreen.state.setBonusTurn(true)
                        }
                    }
                }
            }
        }
        return false
    }

    private fun returnHome() {
        // Index 0 is the first square of the path, where animateTo groups this pawn with the
        // others there.
        stepIndex = 0
        animateTo(stepIndex, false)
    }

    /**
     * The parameter shadows the property, so layout uses the given index while square matching
     * still uses each pawn's real stepIndex.
     */
    private fun animateTo(stepIndex: Int, finish: Boolean) {
        if (finish) {
            touchable = Touchable.disabled
            // Each player type has a fixed finish spot. Finished pawns start 40 units left of it
            // and move 10 units right per earlier finisher; for example, FIRST's second finisher
            // goes to x 230, y 215.
            val finishPos = when (home.type) {
                PlayerType.FIRST -> Vector2(260f, 215f)
                PlayerType.SECOND -> Vector2(290f, 245f)
                PlayerType.THIRD -> Vector2(265f, 270f)
                PlayerType.FORTH -> Vector2(240f, 245f)
            }
            // This is read before onReachedFinish adds the pawn, so it equals the number of pawns
            // that finished earlier.
            val index = home.finished.size
            setSize(HomeBoard.tileSize * 0.2f, HomeBoard.tileSize * 0.4f)
            addAction(
                Actions.sequence(
                    Actions.moveToAligned(
                        finishPos.x - 40 + (index * 10),
                        finishPos.y,
                        Align.center,
                        GameTuning.tickInterval
                    ),
                    Actions.run { onReachedFinish() }
                )
            )
            return
        }
        val target = HomeBoard.tiles[home.type.path()[stepIndex]]
        val pawnOnDest = findOnSquare(stepIndex)
        // Pawns on the square split into two groups, with the first group taking the larger half;
        // for example, 3 pawns split into 2 and 1.
        val splitIndex = ceil(pawnOnDest.size / 2.0).toInt()
        val duration = GameTuning.tickInterval

        pawnOnDest.forEachIndexed { index, pawn ->
            if (pawnOnDest.size == 1) {
                pawn.setSize(HomeBoard.tileSize * 0.3f, HomeBoard.tileSize * 0.6f)
                pawn.addAction(
                    Actions.moveToAligned(
                        target.centerX,
                        target.centerY,
                        Align.center,
                        duration
                    )
                )
                return
            } else {
                // Above four pawns, each one shrinks by 4 / count, so six pawns use two thirds of
                // the normal size.
                if (pawnOnDest.size > 4) {
                    // adjust size
                    pawn.setSize(
                        HomeBoard.tileSize * 0.25f * 4f / pawnOnDest.size,
                        HomeBoard.tileSize * 0.50f * 4f / pawnOnDest.size
                    )
                } else {
                    pawn.setSize(HomeBoard.tileSize * 0.25f, HomeBoard.tileSize * 0.5f)
                }

                // all moving pawns should be aligned in center of the square
                // should have offset on x or y axis
                val isFirstGroup = index < splitIndex
                val offsetX = if (isFirstGroup) 0f else pawn.width
                val offsetY = if (isFirstGroup) pawn.width else 0f

                // Both coordinates advance by one pawn width per index within a group, so each
                // group forms a diagonal, and the two groups are shifted one width apart on y or
                // x. With 3 pawns of width w, index 0 goes to (cx - w, cy), index 1 to (cx, cy +
                // w) and index 2 to (cx, cy - w).
                pawn.addAction(
                    Actions.moveToAligned(
                        target.centerX - pawn.width * (splitIndex + 1) / 2f + pawn.width * (index - if (isFirstGroup) 0 else splitIndex) + pawn.width / 2f + offsetX,
                        target.centerY - pawn.width * (splitIndex + 1) / 2f + pawn.width * (index - if (isFirstGroup) 0 else splitIndex) + pawn.width / 2f + offsetY,
                        Align.center,
                        duration
                    )
                )
            }
        }
    }

    private fun onReachedFinish() {
        // Leaving pawns removes this pawn from selectMovable, the square searches and captures.
        // The contains check keeps finished free of duplicates.
        home.pawns.remove(this)
        if (!home.finished.contains(this)) home.finished.add(this)
    }

    private fun showResult() {
        // The first argument tells the dialog whether more than two home panels are in play. stage
        // must be set, so the pawn must still be on a stage.
        main.gameScreen.resultDialog.showResult(GameScreen.state.homePanels.size > 2, home.type)
        main.gameScreen.resultDialog.show(stage)
    }
}
