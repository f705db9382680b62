/*
 * Walks the settings screen. The SOUND and GRADIENT checkboxes write to prefs, and fourteen
 * checkboxes without text pick the background colour. DATA CONSENT shows the consent form, STORE
 * opens a panel that ESCAPE closes, and ABOUT US and BACK lead to other screens. The prefs it
 * changes are shared, so they are saved first and restored in finally.
 */
package app.screens

import app.GameHarness.actors
import app.GameHarness.button
import app.GameHarness.click
import app.GameHarness.game
import app.GameHarness.logs
import app.GameHarness.onGdx
import app.GameHarness.waitFor
import com.badlogic.gdx.Input
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class SettingsScreenTest {
    private val settings get() = game.settingsScreen
    /**
     * Finds checkboxes by their text; the colour swatches have empty text.
     */
    private fun boxes(text: String) = actors(settings.stage.root).filterIsInstance<CheckBox>().filter { it.text.toString() == text }

    @Test
    fun togglesAndColoursAreSavedAndAppliedAndEachButtonLeadsOn() {
        val prefs = game.prefs
        val (sound, gradient, index) = onGdx { Triple(prefs.isSoundOn, prefs.isGradientOn, prefs.backgroundIndex) }
        try {
            // Gradient is set off before the screen is shown, so the first GRADIENT click turns it
            // on.
            onGdx { prefs.isGradientOn = false; game.setScreen(settings) }
            click(boxes("SOUND").single())
            assertEquals(!sound, prefs.isSoundOn)
            logs.clear()
            click(boxes("GRADIENT").single())
            assertTrue(prefs.isGradientOn)
            assertTrue(logs.any { it.startsWith("event GRADIENT_CLICKED") })
            // A second click sets gradient off again.
            click(boxes("GRADIENT").single())

            val colours = boxes("")
            assertEquals(14, colours.size)
            click(colours[5])
            assertEquals(5, prefs.backgroundIndex)
            // The swatches act as a group: only index 5 is checked.
            assertEquals(listOf(5), colours.indices.filter { colours[it].isChecked })
            // The root background's sprite takes the chosen colour from the asset list.
            assertEquals(game.assets.backgroundColors[5], (settings.root.background as SpriteDrawable).sprite.color)

            logs.clear()
            click(button(settings.stage, "DATA CONSENT"))
            // The consent form shows only as a log line, and the screen must stay on settings.
            waitFor { game.screen === settings && logs.contains("consent form shown") }

            click(button(settings.stage, "STORE"))
            assertTrue(onGdx { settings.storePanel.hasParent() })
            onGdx { settings.stage.keyDown(Input.Keys.ESCAPE) }
            // ESCAPE closes the store panel but keeps the settings screen.
            assertFalse(onGdx { settings.storePanel.hasParent() })
            assertTrue(game.screen === settings)
            click(button(settings.stage, "ABOUT US"))
            assertTrue(game.screen === game.aboutScreen)
            onGdx { game.setScreen(settings) }
            click(button(settings.stage, "BACK"))
            assertTrue(game.screen === game.homeScreen)
        } finally {
            onGdx { prefs.isSoundOn = sound; prefs.isGradientOn = gradient; prefs.backgroundIndex = index }
        }
    }
}
