package app.cheat

import app.GameHarness
import app.ludo.GameTuning
import app.screens.GameScreen
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class CheatPanelTest {
    private val game = GameHarness.game

    @After
    fun backToMenu() {
        CheatTable.selectedDigit = 0
        CheatTable.autoMode = false
        GameHarness.onGdx { game.setScreen(game.homeScreen) }
    }

    /** Rolls a cheat dice off-stage with the faces of home 0 and returns the face it settles on. */
    private fun rollCheatDice(): Int = GameHarness.onGdx {
        val dice = DiceActorCheat(game.assets.diceFrames[0], game.assets.diceFaces[0])
        dice.startRoll()
        dice.act(10f)
        game.assets.batch.begin()
        dice.draw(game.assets.batch, 1f)
        game.assets.batch.end()
        dice.faceIndex
    }

    @Test
    fun panelForcesFacePlaysAutoAndOpensBotSettings() {
        // Two human homes, so home 0 moves only through AUTO.
        GameTuning.playerCount = 2
        GameTuning.currentLevel = 0
        GameHarness.onGdx { game.setScreen(game.gameScreen) }
        val cheat = GameHarness.onGdx { CheatManager.getOrCreate(game) }
        val stage = game.gameScreen.stage
        GameHarness.onGdx { cheat.cheatTable.toggle(stage) }
        assertSame(stage, cheat.cheatTable.stage)
        GameHarness.frames()
        val buttons = cheat.cheatTable.children.filterIsInstance<TextButton>()
        fun button(text: String) = buttons.first { it.text.toString().startsWith(text) }

        // Digit 3 forces face index 2, which lets no pawn leave the base, so nothing moves.
        GameHarness.click(button("3"))
        assertEquals(3, CheatTable.selectedDigit)
        assertEquals("3*", button("3").text.toString())
        assertEquals(2, rollCheatDice())

        // AUTO makes the human home 0 move by itself: a forced six launches one of its pawns.
        GameHarness.click(button("AUTO"))
        assertTrue(CheatTable.autoMode)
        GameHarness.click(button("6"))
        assertEquals("3", button("3").text.toString())
        assertEquals(5, rollCheatDice())
        GameHarness.waitFor { GameScreen.currentHome.pawns.any { !it.isInBase() } }

        GameHarness.click(cheat.cheatButton)
        GameHarness.waitFor { game.screen === cheat.cheatScreen }
        GameHarness.onGdx { cheat.cheatTable.toggle(stage) }
        assertFalse(cheat.cheatTable.hasParent())
    }
}
