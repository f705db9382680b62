/*
 * Replaces the dice roll result with the CheatTable choice and then plays the turn: once the roll
 * animation ends, draw picks a face once, chooseMove finds the movable pawns, and nextTurn
 * advances the player. In auto mode a human player's moves are made the same way a bot's are.
 */
package app.cheat

import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.utils.Array
import app.dialog.ResultDialog
import com.badlogic.gdx.math.MathUtils
import app.board.HomeArea
import app.screens.GameScreen
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.scenes.scene2d.actions.Actions

class DiceActorCheat(rollFrames: Array<TextureRegion>, private val diceList: Array<TextureAtlas.AtlasRegion>) :
    app.board.DiceActor(rollFrames, diceList) {

    override fun draw(batch: Batch, parentAlpha: Float) {
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha)
        // During the animation the current frame is drawn at the actor's corner; afterwards the
        // chosen face is drawn 6 units in.
        if (!animation.isAnimationFinished(stateTime)) {
            batch.draw(textureRegion, x, y)
        } else {
            if (rolling) {
                // selectedDigit 0 leaves the face to MathUtils.random(5); digit d forces face index d - 1, so
                // digit 6 forces index 5.
                faceIndex = if (CheatTable.selectedDigit == 0) MathUtils.random(5)
                else CheatTable.selectedDigit - 1
                // Cleared before chooseMove so later frames only redraw the face without picking
                // again.
                rolling = false
                chooseMove()
            }
            batch.draw(diceList[faceIndex], x + 6, y + 6)
        }
    }

    override fun nextTurn() {
        if (ResultDialog.isShown()) return
        // Face index 5 or a bonus turn keeps the same player; otherwise the index moves on and
        // wraps, so with 4 panels index 3 becomes 0.
        if (faceIndex != 5 && !GameScreen.hasBonusTurn) {
            GameScreen.currentTurnIndex = GameScreen.currentTurnIndex + 1
            if (GameScreen.currentTurnIndex == GameScreen.homePanels.size) GameScreen.currentTurnIndex = 0
        }
        val currentHome: HomeArea = GameScreen.currentHome
        currentHome.slot.selected = true
        currentHome.slot.shake()
        GameScreen.isInputEnabled = false
        if (CheatTable.autoMode || currentHome.bot) addAction(
            Actions.delay(
                0.65f,
                Actions.run { currentHome.slot.deselect() })
        )
    }

    private fun chooseMove() {
        val currentHome = GameScreen.currentHome
        val tokens = currentHome.selectMovable(faceIndex)
        if (tokens.isEmpty()) {
            // No movable pawn, so the turn passes through nextTurn().
            addAction(Actions.run { nextTurn() })
            return
        }
        if (tokens.size == 1) {
            currentHome.reset()
            moveToken(tokens.first())
            return
        }

        // With several options, a bot or auto mode picks by priority: each try* reports whether it
        // chose, the first true ends the chain, and a random pawn is the last resort. Otherwise
        // nothing is moved here.
        if (currentHome.bot || CheatTable.autoMode) {
            currentHome.reset()
            var selected: Boolean
            selected = tryCapture(tokens)
            if (!selected) selected = tryFinish(tokens)
            if (!selected) selected = tryLaunch(tokens)
            if (!selected) selected = tryMoveFree(tokens)
            if (!selected) selected = tryMoveToSafe(tokens)
            if (!selected) moveToken(tokens.random())
        }
    }
}
