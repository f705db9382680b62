/*
 * Checks the home menu on the desktop: the window opens at 480 by 800 with the app name as title,
 * PLAY, SHARE and SETTINGS do what their captions say, and ESCAPE opens the exit dialog, which NO
 * closes. toMenu puts the game back on the home screen before each test.
 */
package app.screens

import app.GameHarness
import app.GameHarness.button
import app.GameHarness.click
import app.GameHarness.game
import app.GameHarness.onGdx
import app.dialog.ExitDialog
import app.dialog.PlayerSelectionDialog
import app.dialog2.DialogType
import app.ludo.AppConfig
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input
import com.badlogic.gdx.scenes.scene2d.ui.Label
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class MenuScreenTest {
    private val menu get() = game.homeScreen

    @Before
    fun toMenu() = onGdx { game.setScreen(game.homeScreen) }

    @Test
    fun desktopStartOpensTheWindowAtTheMenu() {
        onGdx {
            assertEquals(480, Gdx.graphics.width)
            assertEquals(800, Gdx.graphics.height)
        }
        val titles = GameHarness.actors(menu.stage.root).filterIsInstance<Label>().map { it.text.toString() }
        assertTrue(titles.contains(AppConfig.appName.uppercase()))
    }

    @Test
    fun menuButtonsDoWhatTheirCaptionsSay() {
        click(button(menu.stage, "PLAY"))
        assertTrue(onGdx { game.dialogManager.dialogs[DialogType.PLAYER_SELECTION]!!.hasParent() })
        // Removes the player selection dialog so it does not stay over the menu for the next
        // clicks.
        onGdx { (game.dialogManager.dialogs[DialogType.PLAYER_SELECTION] as PlayerSelectionDialog).remove() }

        GameHarness.logs.clear()
        click(button(menu.stage, "SHARE"))
        // SHARE is seen only through a logged line starting with "share:".
        assertTrue(GameHarness.logs.any { it.startsWith("share:") })

        val settings = button(menu.stage, "SETTINGS")
        click(settings)
        assertTrue(game.screen is SettingsScreen)
        // A plain button keeps no checked look after it was clicked.
        click(button(game.settingsScreen.stage, "BACK"))
        // Waits for the pressed state to clear, then runs frames so the switch back to the menu
        // completes before the checks.
        GameHarness.waitFor { !settings.isPressed }
        GameHarness.frames()
        assertTrue(game.screen === menu)
        // The label's font colour equals the style's plain font colour, so no pressed or checked
        // colour remains.
        assertEquals(settings.style.fontColor, settings.label.style.fontColor)
    }

    @Test
    fun backOpensTheExitDialogAndNoClosesIt() {
        onGdx { menu.stage.keyDown(Input.Keys.ESCAPE) }
        val exit = game.dialogManager.dialogs[DialogType.EXIT] as ExitDialog
        assertTrue(onGdx { exit.hasParent() })
        click(button(menu.stage, "NO"))
        // NO closes the dialog, possibly with an animation, so the test waits for it to leave the
        // stage.
        GameHarness.waitFor { !exit.hasParent() }
        assertTrue(game.screen is MenuScreen)
    }
}
