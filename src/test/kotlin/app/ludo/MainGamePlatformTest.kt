/*
 * Checks what MainGame passes on to the harness platform, read back from its log lines. It covers
 * user properties, saved progress as JSON, native ads before and after ads are disabled, and the
 * consent request callbacks.
 */
package app.ludo

import app.GameHarness
import app.GameHarness.game
import app.GameHarness.onGdx
import app.ads.DialogSize
import com.badlogic.gdx.utils.JsonReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class MainGamePlatformTest {
    private val logs = GameHarness.logs

    @Test
    fun userPropertiesAndProgressReachThePlatform() {
        logs.clear()
        onGdx {
            game.sendUserProperties()
            game.prefs.isHaltNode = true
            game.saveProgress()
        }
        assertTrue(logs.contains("userProperty productVer=" + AppConfig.version))
        // Saved data is logged as JSON after the saveData prefix. The age is 30 because other
        // tests reset it to that value.
        val saved = JsonReader().parse(logs.first { it.startsWith("saveData ") }.removePrefix("saveData "))
        assertTrue(saved.getBoolean("haltNode"))
        assertEquals(30, saved.getInt("age"))
    }

    @Test
    fun adsStopReachingThePlatformOnceDisabled() {
        logs.clear()
        onGdx { game.showNativeAd(false, DialogSize.SMALL) }
        assertTrue(logs.any { it.startsWith("native ad") })
        try {
            // The log is cleared after disableAds, so only the two ad calls made while ads are off
            // are checked.
            onGdx { game.disableAds(); logs.clear(); game.showNativeAd(false, DialogSize.SMALL); game.showInterstitialAd() }
            assertTrue(game.prefs.isAdFree)
            assertFalse(logs.any { it.contains(" ad") })
        } finally {
            // Turns ads back on for later tests.
            onGdx { game.prefs.setAdDisabled(false) }
        }
    }

    @Test
    fun consentRequestShowsTheFormThenMovesOn() {
        var opened = false
        var switched = false
        onGdx { game.requestConsent({ switched = true }, { opened = true }) }
        // Polls until the switch callback runs; the form callback has run by then as well.
        GameHarness.waitFor { switched }
        assertTrue(opened)
    }
}
