/*
 * Checks config model rules on JSON parsed by libGDX's JsonReader. ConfigValueParser readers
 * return the given default for missing or mistyped keys. ForceUpdateConfig compares version
 * strings with the app's version, 1.0.0, segment by segment. XPromoDetails lists its games only
 * when enabled.
 */
package app.remoteconfig.model

import app.crosspromo.XPromoDetails
import com.badlogic.gdx.utils.JsonReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ConfigRulesTest {
    private fun json(text: String) = JsonReader().parse(text)

    @Test
    fun readersKeepTheCurrentValueForMissingOrMistypedKeys() {
        val parser = ConfigValueParser()
        val value = json("""{"n": 5, "o": {}, "a": [true, false], "b": "true"}""")
        assertEquals(5, parser.readInt(value, "n", 1))
        // An object is not an int, so the default 1 comes back; a missing key does the same.
        assertEquals(1, parser.readInt(value, "o", 1))
        assertEquals(1, parser.readInt(value, "missing", 1))
        // An array is not a long, so 7L stays.
        assertEquals(7L, parser.readLong(value, "a", 7L))
        // A number read as a string gives its text, "5".
        assertEquals("5", parser.readString(value, "n", "d"))
        assertTrue(parser.readBoolean(value, "b", false))
        assertEquals(listOf(true, false), parser.readBooleanList(value, "a", emptyList()))
        // A string where a list is expected leaves the default list as it is.
        assertEquals(listOf(false), parser.readBooleanList(value, "b", listOf(false)))
    }

    private fun config(latest: String, unsupported: String, active: Boolean = true) = ForceUpdateConfig(
        json("""{"latestVersion": "$latest", "unsupportedVersion": "$unsupported", "isActive": $active}"""))

    @Test
    fun versionsCompareBySegmentWithMissingSegmentsAsZero() {
        // The app is on 1.0.0.
        assertTrue(config("1.0.1", "0.9").isOutdated())
        // 1.0 is padded to 1.0.0, equal to the app's version, so it is not outdated.
        assertFalse(config("1.0", "0.9").isOutdated())
        // Segments compare as numbers: 0 is below 1 in the first segment, so 0.10 is older than
        // 1.0.0.
        assertFalse(config("0.10", "0.9").isOutdated())
        // 1 pads to 1.0.0, equal to the app, so the app counts as unsupported at that version as
        // well as below it.
        assertTrue(config("1.1", "1").isUnsupported())
        assertTrue(config("1.1", "1.0.1").isUnsupported())
        // 0.9.9 is below 1.0.0, so the app is still supported.
        assertFalse(config("1.1", "0.9.9").isUnsupported())
        // An inactive config reports neither unsupported nor an update to show, even for newer
        // versions.
        assertFalse(config("2", "1.0", active = false).isUnsupported())
        assertFalse(config("2", "1.0", active = false).shouldShowUpdate())
    }

    @Test
    fun dismissingHidesOnlyTheOutdatedPrompt() {
        val outdated = config("1.1", "0.9")
        assertTrue(outdated.getUpdateMessage().contains("Latest version"))
        outdated.setDismissed(true)
        assertFalse(outdated.shouldShowUpdate())
        val unsupported = config("1.1", "1.0")
        // Dismissing does not clear the unsupported state, and its message still says the version
        // is not supported.
        unsupported.setDismissed(true)
        assertTrue(unsupported.isUnsupported())
        assertTrue(unsupported.getUpdateMessage().contains("not supported"))
    }

    @Test
    fun crossPromoPromotesItsGamesOnlyWhenEnabled() {
        val on = XPromoDetails(json("""{"isEnabled": true, "games": ["com.a", "com.b"]}""")).apply { load() }
        assertEquals(listOf("com.a", "com.b"), on.getPromotedGames())
        val off = XPromoDetails(json("""{"isEnabled": false, "games": ["com.a"]}""")).apply { load() }
        assertEquals(emptyList<String>(), off.getPromotedGames())
        // A non-boolean isEnabled reads as false, and a string in place of a games array gives no
        // games.
        val mistyped = XPromoDetails(json("""{"isEnabled": {}, "games": "com.a"}""")).apply { load() }
        assertFalse(mistyped.isEnabled())
        assertEquals(emptyList<String>(), mistyped.getPromotedGames())
    }
}
