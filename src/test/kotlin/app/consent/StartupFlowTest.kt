/*
 * Drives each start-up gate on the shared running game: the age gate, the consent wait, the
 * privacy and force-update dialogs, and the tracking prompt. Screens are built and shown on the
 * libGDX thread through onGdx, then operated by clicking their buttons. The tests check
 * preferences, harness logs, opened URIs and how often the continuation ran. The continuation only
 * increments movedOn, so a count of 1 means the screen moved on exactly once. Every test that
 * changes shared state restores it in a finally block. The @After method returns to the menu.
 */
package app.consent

import app.GameHarness
import app.GameHarness.button
import app.GameHarness.click
import app.GameHarness.game
import app.GameHarness.onGdx
import app.dialog2.ConsentType
import app.ludo.AppConfig
import app.ludo.MainGame
import app.screens.GenericDialogScreen
import app.screens.IntroScreen
import app.screens.MenuScreen
import app.tracking.AuthorizationStatus
import app.tracking.TrackingState
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Net
import com.badlogic.gdx.Screen
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Slider
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.utils.JsonReader
import com.badlogic.gdx.utils.JsonWriter
import com.badlogic.gdx.utils.Timer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Each gate of the start-up flow, on the running game. */
class StartupFlowTest {
    /**
     * JUnit makes a new instance for each test, so this count starts at 0 in every test.
     */
    private var movedOn = 0
    private val next = { movedOn++; Unit }

    /**
     * Sets the screen on the game thread, then lets three frames pass so the screen has rendered
     * before anything is clicked.
     */
    private fun show(screen: Screen) = onGdx { game.setScreen(screen) }.also { GameHarness.frames(3) }

    /**
     * The texts of every TextButton under the stage root, used to check which buttons a dialog
     * offers.
     */
    private fun captions(stage: Stage) = GameHarness.actors(stage.root).filterIsInstance<TextButton>().map { it.text.toString() }

    /** The URIs the game opens while block runs. */
    private fun openedUris(block: () -> Unit): List<String> {
        val uris = mutableListOf<String>()
        val net = Gdx.net
        // Delegates every Net call to the real one except openURI, which only records the URI. add
        // returns true, which matches openURI's Boolean result.
        Gdx.net = object : Net by net { override fun openURI(URI: String) = uris.add(URI) }
        // The finally block puts the real Net back even when block throws, so later tests open
        // URIs normally.
        try { block() } finally { Gdx.net = net }
        return uris
    }

    @After
    fun backToMenu() = onGdx { game.setScreen(game.homeScreen) }

    @Test
    fun ageGateStoresThePickedAgeOnlyOffTheMinimum() {
        val gate = onGdx { AgeGateScreen(game, next) }
        show(gate)
        val accept = button(gate.stage, "CONTINUE")
        // CONTINUE clicked before the slider is touched becomes disabled and does not call next.
        click(accept)
        assertTrue(accept.isDisabled)
        assertEquals(0, movedOn)
        assertEquals(listOf(AppConfig.developer.privacyUrl), openedUris { click(button(gate.stage, "REVIEW")) })
        try {
            GameHarness.logs.clear()
            val slider = GameHarness.actors(gate.stage.root).filterIsInstance<Slider>().single()
            // Clicking the slider sets a value. After that, accept is enabled, and the stored age
            // equals that value and is above 2.
            click(slider)
            assertFalse(accept.isDisabled)
            click(accept)
            assertEquals(slider.value.toInt(), game.prefs.age)
            assertTrue(game.prefs.age > 2)
            // The harness log line holds the event name followed by its key/value list.
            assertTrue(GameHarness.logs.contains("event AGE_CONTINUE [Age, ${game.prefs.age}]"))
            assertEquals(1, movedOn)
        } finally {
            // Resets the age to 30, the value MainGamePlatformTest expects in the saved data.
            onGdx { game.prefs.age = 30 }
        }
    }

    /** Runs MainGame's own gate, as create() does, after the desktop platform answered the consent setting, until a new menu shows; returns the screen shown first. */
    private fun startThroughTheGate(consent: String): Screen {
        // The desktop platform reads this property to answer the consent setting for the gate.
        System.setProperty("ludo.consent", consent)
        GameHarness.logs.clear()
        val menu = game.homeScreen
        // addScreen is private, so it is invoked by reflection right after endStart.
        onGdx { AppConfig.endStart(game); MainGame::class.java.getDeclaredMethod("addScreen").apply { isAccessible = true }.invoke(game) }
        GameHarness.frames(2)
        val first = game.screen
        // Allows up to 12 s, which covers the 10 s fallback. The wait ends once homeScreen is a
        // new instance and is also the screen shown.
        GameHarness.waitFor(12_000) { game.homeScreen !== menu && game.screen === game.homeScreen }
        return first
    }

    @Test
    fun consentWaitShowsTheFormMovesOnOrFallsBackAfterTenSeconds() {
        val consentLogs = { GameHarness.logs.filter { it.startsWith("consent") || it.contains("CONSENT_FORM_RESPONSE") } }
        try {
            // Consent settled before the 10 s fallback: the screen moves on and drops the fallback.
            onGdx { AppConfig.consentState = ConsentState.CHECK_CONSENT }
            show(onGdx { LoadingConsentScreen(game, next) })
            onGdx { AppConfig.consentState = ConsentState.DO_NOT_SHOW }
            GameHarness.frames(2)
            assertEquals(1, movedOn)
            assertTrue(onGdx { Timer.instance().isEmpty })

            // With pending consent, the loading screen shows first and the fallback fires. The log
            // holds a Timer switch followed by an Error switch.
            assertTrue(startThroughTheGate("pending") is LoadingConsentScreen)
            assertEquals(listOf("Timer", "Error").map { "event CONSENT_FORM_RESPONSE [switchScreen, $it]" }, consentLogs())

            startThroughTheGate("none")
            assertEquals(emptyList<String>(), consentLogs())

            // With none, nothing consent-related is logged. With required, only the shown form is
            // logged.
            startThroughTheGate("required")
            assertEquals(listOf("consent form shown"), consentLogs())
        } finally {
            System.clearProperty("ludo.consent")
            // Clearing the property and ending the start leaves no consent state for other tests.
            // Clearing and restarting the Timer drops any fallback still pending.
            onGdx { AppConfig.endStart(game); game.prefs.isConsentRequired = false }
            Timer.instance().clear()
            Timer.instance().start()
        }
    }

    @Test
    fun privacyPolicyReviewOpensThePolicyAndContinueStoresAcceptance() {
        // Starts from not accepted, so that it is CONTINUE that sets acceptance.
        onGdx { game.prefs.setPrivacyAccepted(false) }
        val screen = onGdx { GenericDialogScreen(game, ConsentType.GENERIC_CONSENT, next) }
        show(screen)
        // REVIEW only opens the policy URL; it neither accepts nor moves on.
        assertEquals(listOf(AppConfig.developer.privacyUrl), openedUris { click(button(screen.stage, "REVIEW")) })
        assertFalse(game.prefs.isPrivacyAccepted)
        click(button(screen.stage, "CONTINUE"))
        assertTrue(game.prefs.isPrivacyAccepted)
        assertEquals(1, movedOn)
    }

    @Test
    fun forceUpdateOffersNotNowOnlyWhileTheVersionIsSupported() {
        val manager = game.remoteConfig
        // Rewrites the bundled config with latestVersion 1.1 and the given unsupportedVersion,
        // stores it as the local config, then re-initialises the manager.
        fun config(unsupported: String) = onGdx {
            val root = JsonReader().parse(Gdx.files.classpath("config_android.json"))
            root.get("forceUpdate").apply { get("latestVersion").set("1.1"); get("unsupportedVersion").set(unsupported) }
            manager.storeLocalConfig(root.toJson(JsonWriter.OutputType.json))
            manager.initialize()
        }
        try {
            // With unsupportedVersion 0.9 an update is forced but can be dismissed: NOT NOW moves
            // on, and isForceUpdate then reads false.
            config("0.9")
            assertTrue(manager.isForceUpdate())
            val outdated = onGdx { GenericDialogScreen(game, ConsentType.FORCE_UPDATE, next) }
            show(outdated)
            click(button(outdated.stage, "NOT NOW"))
            assertEquals(1, movedOn)
            assertFalse(manager.isForceUpdate())

            // With unsupportedVersion 1.0 the dialog offers only UPDATE. That button opens the
            // store page for the package and moves on.
            config("1.0")
            val unsupported = onGdx { GenericDialogScreen(game, ConsentType.FORCE_UPDATE, next) }
            show(unsupported)
            assertEquals(listOf("UPDATE"), captions(unsupported.stage))
            val uris = openedUris { click(button(unsupported.stage, "UPDATE")) }
            assertTrue(uris.single().endsWith("id=" + AppConfig.appInfo.packageName))
            assertEquals(1, movedOn)
        } finally {
            // Removes the local config written above and re-initialises the manager without it.
            onGdx { Gdx.files.local("config_android.json").delete(); manager.initialize() }
        }
    }

    @Test
    fun loadingWaitsForTheTrackingPromptThenReachesTheMenu() {
        try {
            // NOT_DETERMINED makes the intro wait for the tracking prompt. CONTINUE then leads to
            // MenuScreen, marks the prompt shown and logs analytics true.
            TrackingState.status = AuthorizationStatus.NOT_DETERMINED
            val intro = onGdx { IntroScreen(game) }
            show(intro)
            assertTrue(game.screen === intro)
            GameHarness.logs.clear()
            click(button(intro.stage, "CONTINUE"))
            GameHarness.waitFor { game.screen is MenuScreen }
            assertTrue(game.prefs.isPromptShown)
            assertTrue(GameHarness.logs.contains("analytics true"))
        } finally {
            TrackingState.status = AuthorizationStatus.NOT_REQUIRED
            onGdx { game.prefs.setPromptShown(false) }
        }
    }
}
