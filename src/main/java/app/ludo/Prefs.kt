package app.ludo

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Preferences
import com.badlogic.gdx.utils.JsonValue

/**
 * The saved settings, one stored value per concept. Every write is flushed at once.
 */
class Prefs(private val preferences: Preferences = Gdx.app.getPreferences("ludo")) {

    private fun int(key: String, default: Int) = preferences.getInteger(key, default)
    private fun bool(key: String, default: Boolean) = preferences.getBoolean(key, default)
    private fun put(key: String, value: Int) = preferences.putInteger(key, value).flush()
    private fun put(key: String, value: Boolean) = preferences.putBoolean(key, value).flush()

    /** Index of the background colour, 0 to 13; it also picks the gradient pair and the theme. */
    var backgroundIndex: Int
        get() = int("backgroundIndex", 0)
        set(value) = put("backgroundIndex", value)

    var isSoundOn: Boolean
        get() = bool("sound", true)
        set(value) = put("sound", value)

    var isGradientOn: Boolean
        get() = bool("gradient", true)
        set(value) = put("gradient", value)

    /** 0 until the age gate stores one. */
    var age: Int
        get() = int("age", 0)
        set(value) = put("age", value)

    /** Zero-based: 0 is one user. */
    var selectedPlayerIndex: Int
        get() = int("selectedPlayerIndex", 0)
        set(value) = put("selectedPlayerIndex", value)

    /** Halt nodes make the dice squares safe and mark them on the board. */
    var isHaltNode: Boolean
        get() = bool("haltNode", false)
        set(value) = put("haltNode", value)

    var isConsentRequired: Boolean
        get() = bool("consentRequired", false)
        set(value) = put("consentRequired", value)

    val isPromptShown: Boolean
        get() = bool("promptShown", false)

    fun setPromptShown(shown: Boolean) = put("promptShown", shown)

    val isPrivacyAccepted: Boolean
        get() = bool("privacyAccepted", false)

    fun setPrivacyAccepted(accepted: Boolean) = put("privacyAccepted", accepted)

    /** An Android ActivityInfo screen orientation; 1 is portrait. */
    var screenOrientation: Int
        get() = int("screenOrientation", 1)
        set(value) = put("screenOrientation", value)

    val isLandscape: Boolean
        get() = screenOrientation in listOf(0, 6, 8, 11)

    fun setAdDisabled(disabled: Boolean) = put("adDisabled", disabled)

    /** True once ads are removed, so no ad reaches the platform. */
    val isAdFree: Boolean
        get() = bool("adDisabled", false)

    fun isRestoreDone(): Boolean = bool("restoreDone", false)

    fun toJson(): String {
        val root = JsonValue(JsonValue.ValueType.`object`)
        for ((key, value) in preferences.get().toSortedMap()) {
            root.addChild(key, when (value) {
                is Boolean -> JsonValue(value)
                is Int -> JsonValue(value.toLong())
                is Long -> JsonValue(value)
                is Float -> JsonValue(value.toDouble())
                else -> JsonValue(value.toString())
            })
        }
        return root.toJson(com.badlogic.gdx.utils.JsonWriter.OutputType.json)
    }
}
