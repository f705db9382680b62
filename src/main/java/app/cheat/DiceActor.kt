package app.cheat

import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.utils.Array
import app.screens.GameState
import m2.g_2
import app.board.HomeArea
import app.screens.GameScreen
import y1.b_2

class DiceActor(list: Array<TextureRegion>, private val diceList: Array<TextureAtlas.AtlasRegion>) :
    app.board.DiceActor(list, diceList) {

    /**
     * Rolling frames play first; once the animation ends the face is fixed once and a move is
     * chosen.
     */
    override fun draw(batch: b_2, parentAlpha: Float) {
        val tempColor = color
        batch.L(tempColor.r, tempColor.g, tempColor.b, tempColor.a * parentAlpha)
        if (!animation.isAnimationFinished(stateTime)) {
            batch.M(region, x, y)
        } else {
            if (isRolling) {
                // selectedDigit 0 leaves the face to g_2.k(5); digit d forces face index d - 1, so
                // digit 6 forces index 5.
                faceIndex = if (CheatTable.selectedDigit == 0) g_2.k(5)
                else CheatTable.selectedDigit - 1
                // Cleared before chooseMove so later frames keep the chosen face.
                isRolling = false
                chooseMove()
            }
            val s = diceList[faceIndex]
            batch.M(s, x + 6, y + 6)
        }
    }

    override fun tapped() {
        if (GameState.isFinished()) return
        // Face index 5 or a bonus turn keeps the same home; otherwise turn advances and wraps to 0
        // after the last home.
        if (faceIndex != 5 && !GameScreen.hasBonusTurn()) {
            GameScreen.turn = GameScreen.turn + 1
            if (GameScreen.turn == GameScreen.homes.size) GameScreen.turn = 0
        }
        val currentHome: HomeArea = GameScreen.currentHome
        currentHome.dice().setEnabled(true)
        currentHome.dice().reset()
        GameScreen.setWaiting(false)
        // Bots, and every home while auto mode is on, roll without a tap.
        if (CheatTable.autoMode || currentHome.isBot()) addAction(
            q2.a_2.e(
                0.65f,
                q2.a_2.s { currentHome.dice().roll() })
        )
    }

    private fun chooseMove() {
        val currentHome = GameScreen.currentHome
        val tokens = currentHome.movablePawns(faceIndex)
        if (tokens.isEmpty()) {
            // No movable pawn, so the turn passes through tapped().
            addAction(q2.a_2.s { tapped() })
            return
        }
        if (tokens.size == 1) {
            currentHome.prepareMove()
            moveToken(tokens.first())
            return
        }

        // With several pawns only bots or auto mode move here; strategies run in this priority
        // order, with a random pawn as last resort.
        if (currentHome.isBot() || CheatTable.autoMode) {
            currentHome.prepareMove()
            var selected: Boolean
            selected = tryMoveToSafe(tokens)
            if (!selected) selected = tryCapture(tokens)
            if (!selected) selected = tryLaunch(tokens)
            if (!selected) selected = tryMoveFree(tokens)
            if (!selected) selected = tryMove(tokens)
            if (!selected) moveToken(tokens.random())
        }
    }
}
