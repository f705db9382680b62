/*
 * Decides whether the running AppConfig.version is behind latestVersion, or at or below
 * unsupportedVersion, by comparing dot-separated numeric segments. Both checks return false while
 * isActive is false, which is the default. shouldShowUpdate combines the outdated check with the
 * flag that setDismissed sets, and getUpdateMessage picks its text from isUnsupported.
 */
package app.remoteconfig.model

import app.ludo.AppConfig
import com.badlogic.gdx.utils.JsonValue
import kotlin.math.max

class ForceUpdateConfig() : ConfigValueParser() {
    constructor(jsonValue: JsonValue):this(){
        latestVersion = readString(jsonValue, ForceUpdateConfigKey.LATEST_VERSION.getKey(), latestVersion)
        unsupportedVersion = readString(jsonValue, ForceUpdateConfigKey.UNSUPPORTED_VERSION.getKey(), unsupportedVersion)
        isActive = readBoolean(jsonValue, ForceUpdateConfigKey.IS_ACTIVE.getKey(), isActive)
    }

    // private variables
    private var latestVersion = "2"
    private var unsupportedVersion = "1"
    private var isActive = false
    private var dismissed = false

    enum class ForceUpdateConfigKey(private val key:String) {
        LATEST_VERSION("latestVersion"),
        UNSUPPORTED_VERSION("unsupportedVersion"),
        IS_ACTIVE("isActive");
        fun getKey() = key
    }

    /** Parse "X.Y.Z..." into an IntArray of length `size`, padding missing segments with 0. e.g. "3.1" with size=3 → [3, 1, 0] */
    private fun parseVersionParts(version: String, size: Int): IntArray =
        version.split(".").let { segments ->
            IntArray(size) { i -> if (i < segments.size) segments[i].toInt() else 0 }
        }

    /** Returns the longer version segment count so both arrays always span the same length. */
    private fun maxSegmentCount(v1: String, v2: String) =
        max(v1.split(".").size, v2.split(".").size)

    /**
     * The unsupported text wins whenever isUnsupported is true, even if the version is also
     * outdated.
     */
    fun getUpdateMessage():String{
        return if(isUnsupported()) "You're on ${AppConfig.version}, " +
            "This version is not supported by us, " +
            "Please update to continue."
        else "You're on ${AppConfig.version}, " +
            "Latest version is available on Store, " +
            "Please update for smooth gameplay."
    }

    fun isUnsupported():Boolean{
        if (!isActive) return false

        // Example: version 1.2 against unsupported 1.2.1 pads to [1,2,0] and [1,2,1]; the last
        // segment has 0 < 1, so the result is true.
        val size = maxSegmentCount(AppConfig.version, unsupportedVersion)
        // A segment that is not an integer makes toInt throw NumberFormatException.
        val current = parseVersionParts(AppConfig.version, size)
        val unsupported = parseVersionParts(unsupportedVersion, size)

        for (i in 0 until size) {
            if (current[i] < unsupported[i]) return true   // strictly below threshold → unsupported
            if (current[i] > unsupported[i]) return false  // already past threshold segment → supported
        }
        return true  // current == unsupportedVersion exactly → unsupported
    }

    /**
     * Unlike isUnsupported, an exact match is not outdated: version 2.0 against latest 2 compares
     * [2,0] with [2,0] and returns false.
     */
    fun isOutdated(): Boolean {
        if (!isActive) return false

        val size = maxSegmentCount(AppConfig.version, latestVersion)
        val current = parseVersionParts(AppConfig.version, size)
        val latest = parseVersionParts(latestVersion, size)

        for (i in 0 until size) {
            if (current[i] < latest[i]) return true   // strictly behind → outdated
            if (current[i] > latest[i]) return false  // already past threshold segment → fine
        }
        return false
    }

    /**
     * Dismissal only silences shouldShowUpdate; isUnsupported ignores it.
     */
    fun setDismissed(value: Boolean) { dismissed = value }

    fun shouldShowUpdate(): Boolean = isOutdated() && !dismissed
}
