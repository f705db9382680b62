/*
 * Opens a new BotSettingsScreen and checks that its three checkboxes can all be checked, that the
 * counter row stops at its limits, and that BACK returns to the home screen.
 */
package app.ui.options

import app.GameHarness
import app.screens.BotSettingsScreen
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox
import com.badlogic.gdx.scenes.scene2d.ui.Label
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class BotSettingsTest {
    @Test
    fun rowsClickCounterStopsAtItsEndsAndBackReturnsToMenu() {
        val game = GameHarness.game
        val screen = GameHarness.onGdx { BotSettingsScreen(game, true).also { game.setScreen(it) } }
        // Runs frames so the new screen is laid out before its actors are looked up.
        GameHarness.frames()
        fun button(text: String) = GameHarness.button(screen.stage, text)
        val minus = button("-")
        // The count label is the first child of the row that holds the minus button.
        val count = minus.parent.children.first() as Label

        val boxes = GameHarness.actors(screen.stage.root).filterIsInstance<CheckBox>()
        assertEquals(3, boxes.size)
        boxes.forEach { GameHarness.click(it) }
        assertTrue(boxes.all { it.isChecked })

        // Range 0..25, step 1: - stops at 0, + steps by one and stops at 25.
        GameHarness.click(minus)
        assertEquals("0", count.text.toString())
        GameHarness.click(button("+"))
        assertEquals("1", count.text.toString())
        // From 1, 25 more clicks would reach 26, but the counter stops at 25.
        repeat(25) { GameHarness.click(button("+")) }
        assertEquals("25", count.text.toString())
        GameHarness.click(minus)
        assertEquals("24", count.text.toString())

        GameHarness.click(button("BACK"))
        GameHarness.waitFor { game.screen === game.homeScreen }
    }
}
