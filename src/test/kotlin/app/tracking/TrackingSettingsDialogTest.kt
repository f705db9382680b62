/*
 * Checks that PERSONALIZE ADS appears on the settings screen only when tracking is not authorized,
 * and that its panel stays open on iOS SETTINGS and closes on NOT NOW. Consent and tracking status
 * are global, so both are saved first and restored in finally, which also goes back to the home
 * screen.
 */
package app.tracking

import app.GameHarness.actors
import app.GameHarness.button
import app.GameHarness.click
import app.GameHarness.game
import app.GameHarness.onGdx
import app.GameHarness.waitFor
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class TrackingSettingsDialogTest {
    private val settings get() = game.settingsScreen
    private fun captions() = actors(settings.stage.root).filterIsInstance<TextButton>().map { it.text.toString() }

    @Test
    fun personalizeAdsOpensTrackingSettingsWhoseButtonsKeepOrCloseIt() {
        val (required, status) = onGdx { game.prefs.isConsentRequired to TrackingState.status }
        try {
            // Consent is required but tracking is authorized, so the button must be missing.
            onGdx { game.prefs.isConsentRequired = true; TrackingState.status = AuthorizationStatus.AUTHORIZED; game.setScreen(settings) }
            assertFalse(onGdx { captions() }.contains("PERSONALIZE ADS"))
            // setScreen is called again so that the screen shows the denied status.
            onGdx { TrackingState.status = AuthorizationStatus.DENIED; game.setScreen(settings) }
            click(button(settings.stage, "PERSONALIZE ADS"))
            val dialog = settings.personalizePanel
            assertTrue(onGdx { dialog.hasParent() })
            click(button(settings.stage, "iOS SETTINGS"))
            assertTrue(onGdx { dialog.hasParent() })
            click(button(settings.stage, "NOT NOW"))
            // NOT NOW may close the panel with a delay, hence the wait.
            waitFor { onGdx { !dialog.hasParent() } }
        } finally {
            onGdx { game.prefs.isConsentRequired = required; TrackingState.status = status; game.setScreen(game.homeScreen) }
        }
    }
}
