package app.screens

import app.GameHarness
import app.board.HomeArea
import app.board.Pawn
import app.ludo.GameTuning
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.RandomXS128
import com.badlogic.gdx.scenes.scene2d.actions.Actions

/** Starts and drives games of the harness's MainGame for the game tests. */
object GameKit {
    val game get() = GameHarness.game

    /** Starts a new game the way CONTINUE does and returns its playing homes. */
    fun startGame(users: Int, bots: Int): List<HomeArea> = GameHarness.onGdx {
        GameTuning.playerCount = users
        GameTuning.currentLevel = bots
        game.setScreen(game.gameScreen)
        GameScreen.homePanels.toList()
    }.also { GameHarness.frames() }

    /** Every later roll shows face index f (5 is a six); null gives back a random dice. */
    fun face(f: Int?) {
        MathUtils.random = if (f == null) RandomXS128() else object : RandomXS128() {
            override fun nextInt(n: Int) = f
        }
    }

    /** Moves pawn by steps with no turn change after it, and waits until it has settled. */
    fun move(pawn: Pawn, steps: Int) {
        GameHarness.onGdx { pawn.moveBy(steps, Actions.run {}) }
        GameHarness.waitFor { GameHarness.onGdx { !pawn.hasActions() } }
    }
}
