/*
 * Holds one player's side of the board: a slot view placed outside the square board by player
 * type, the active pawns, and the pawns that have reached the finish. spawnPawns, addMarker and
 * addGoalMarker add actors to this group's parent, so the area must already be attached when they
 * run. Each turn, selectMovable starts a pulse on the pawns that may move, and reset stops it.
 * Removing the area also takes it out of the shared list of home panels.
 */
package app.board

import app.dialog2.HomeSlotView
import app.dialog2.PlayerType
import app.ludo.MainGame
import app.screens.GameScreen
import app.screens.WorldSize
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Action
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.utils.Align

class HomeArea(
    val main: MainGame,
    val type: PlayerType,
    val bot: Boolean
) : Group() {
    private val captured = mutableListOf<Pawn>()
    val pawns = mutableListOf<Pawn>()
    /**
     * Pawn fills this list when a pawn reaches the finish, and its size sets where the next
     * finishing pawn is placed.
     */
    val finished = mutableListOf<Pawn>()
    val slot = HomeSlotView(this)

    init {
        // FIRST and SECOND slots sit 20 units below the board, and THIRD and FORTH 20 units above
        // it. SECOND and THIRD are flush with the right end of the short side.
        when (type) {
            PlayerType.FIRST -> slot.setPosition(0f, -20f - (slot.height))
            PlayerType.SECOND -> slot.setPosition(WorldSize.shortSide() - slot.width, -20f - slot.height)
            PlayerType.THIRD -> slot.setPosition(WorldSize.shortSide() - slot.width, 20f + WorldSize.shortSide())
            PlayerType.FORTH -> slot.setPosition(55f, 20f + WorldSize.shortSide())
        }
        addActor(slot)

        // The number is one more than the count of home panels already registered, so with two
        // registered this shows "BOT 3" or "USER 3".
        slot.label.setText("${if (bot) "BOT " else "USER "}${GameScreen.state.homePanels.size + 1}")
    }

    companion object {
        /**
         * Four offsets of 25 units, left, down, right and up, spread the spawned pawns around the
         * home tile center.
         */
        private val OFFSETS = listOf(Vector2(-25f, 0f), Vector2(0f, -25f), Vector2(25f, 0f), Vector2(0f, 25f))

        fun create(main: MainGame, type: PlayerType, bot: Boolean): HomeArea {
            return HomeArea(main, type, bot)
        }
    }

    /**
     * This loops forever, growing the scale by 0.25 over a quarter second and shrinking it back,
     * so only reset's clearActions stops it.
     */
    private fun createPulse(): Action {
        return Actions.forever(
            Actions.sequence(
                Actions.scaleBy(0.25f, 0.25f, 0.25f),
                Actions.scaleBy(-0.25f, -0.25f, 0.25f)
            )
        )
    }

    fun addMarker() {
        val marker = Image(main.assets.arrowRegion)
        marker.color = HomeBoard.colors[type.colorKey()]
        marker.setOrigin(Align.center)
        marker.setScale(0.8f)
        // Rotation steps 90 degrees per player ordinal, starting at 90. The same angle sets the
        // direction of the 50-unit offset, so ordinal 0 sits 50 units above the marker tile's
        // center.
        marker.rotation = type.ordinal * 90f + 90
        val tile = HomeBoard.tiles[type.markerKey()]
        marker.setPosition(
            tile.centerX + MathUtils.cosDeg(marker.rotation) * 50f,
            tile.centerY + MathUtils.sinDeg(marker.rotation) * 50f,
            Align.center)
        parent.addActor(marker)
    }

    fun addGoalMarker() {
        val marker = Image(main.assets.starRegion)
        // The star takes the home tile's position and scale.
        marker.setSize(HomeBoard.tileSize, HomeBoard.tileSize)
        marker.setOrigin(Align.center)
        marker.color = HomeBoard.colors[type.colorKey()]
        val tile = HomeBoard.tiles[type.homeKey()]
        marker.setPosition(tile.x, tile.y)
        marker.setScale(tile.scaleX, tile.scaleY)
        parent.addActor(marker)
    }

    /**
     * A pawn in base qualifies only on an entry roll. Any other pawn needs stepIndex + roll + 1 to
     * stay below the path length. For example, on a path of 10, a pawn at index 4 qualifies for
     * roll 4 (9 < 10) but not for roll 5. An empty list means no pawn can move.
     */
    fun selectMovable(roll: Int): List<Pawn> {
        val movable = mutableListOf<Pawn>()
        pawns.forEach { pawn ->
            if (pawn.isInBase()) {
                if (isEntryRoll(roll)) {
                    pawn.addAction(createPulse())
                    movable.add(pawn)
                }
            } else if (pawn.hasRoomFor(roll + 1)) {
                pawn.addAction(createPulse())
                movable.add(pawn)
            }
        }
        return movable
    }


    /**
     * The main parameter shadows the property, and each pawn is built with it.
     */
    fun spawnPawns(main: MainGame) {
        val homeTile = HomeBoard.tiles[type.homeKey()]
        for (i in 0 until 4) {
            val pawn = Pawn(main, this)
            // Index 0 is what isInBase treats as base; the cross offset places the pawn instead of
            // Pawn's square layout.
            pawn.stepIndex = 0
            pawn.setSize(HomeBoard.tileSize * 0.25f, HomeBoard.tileSize * 0.50f)
            pawn.setOrigin(Align.center)
            val offset = OFFSETS[i]
            pawn.setPosition(homeTile.centerX + offset.x, homeTile.centerY + offset.y, Align.center)
            pawns.add(pawn)
            parent.addActor(pawn)
        }
    }

    /**
     * clearActions removes every action on each pawn, not only the pulse, so a move still running
     * also stops. Scale goes back to 1 because the pulse can be cut mid-grow.
     */
    fun reset() {
        pawns.forEach {
            it.clearActions()
            it.setScale(1f)
        }
        captured.clear()
    }

    private fun isEntryRoll(roll: Int): Boolean {
        return roll == 5 || roll == 0
    }

    override fun remove(): Boolean {
        // Unregistering first means Pawn's searches and the numbering built from homePanels.size
        // no longer count this area.
        GameScreen.state.homePanels.remove(this)
        return super.remove()
    }
}
