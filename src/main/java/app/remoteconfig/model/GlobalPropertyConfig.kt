/*
 * Holds the app-wide settings from the globalProperty section: game name, fetch interval, config
 * version, store flag and consent flags. Each field starts at its default and is replaced only
 * when its JSON key holds a primitive value.
 */
package app.remoteconfig.model

import com.badlogic.gdx.utils.JsonValue

class GlobalPropertyConfig() : ConfigValueParser() {
    /**
     * Delegating to this() runs the property initializers first, so each read call receives the
     * defaults as its fallback; a missing key keeps, e.g., the fetch time of 60.
     */
    constructor(jsonValue: JsonValue):this(){
        gameName = readString(jsonValue, GlobalPropertyConfigKey.GAME_NAME.getKey(), gameName)

        fetchTimeInSec = readLong(jsonValue, GlobalPropertyConfigKey.FETCH_TIME_IN_SEC.getKey(),
            fetchTimeInSec
        )

        configVersion = readInt(jsonValue, GlobalPropertyConfigKey.CONFIG_VERSION.getKey(), configVersion)

        // Booleans go through JsonValue.asBoolean, so a string or number value is converted rather
        // than rejected.
        hasStore = readBoolean(jsonValue, GlobalPropertyConfigKey.HAS_STORE.getKey(), hasStore)

        genericConsentDialogEnabled = readBoolean(jsonValue,
            GlobalPropertyConfigKey.IS_GENERIC_CONSENT_DIALOG_ENABLED.getKey(),
            genericConsentDialogEnabled
        )

        coppaEnabled = readBoolean(jsonValue, GlobalPropertyConfigKey.IS_COPPA_ENABLED.getKey(), coppaEnabled)

        fundingChoiceEnabled = readBoolean(jsonValue,
            GlobalPropertyConfigKey.IS_FUNDING_CHOICE_ENABLED.getKey(),
            fundingChoiceEnabled
        )
    }

    // private variables
    private var gameName : String = ""
    private var fetchTimeInSec:Long = 60
    private var configVersion:Int = 0
    private var hasStore : Boolean = false
    private var genericConsentDialogEnabled : Boolean = false
    private var coppaEnabled : Boolean = false
    private var fundingChoiceEnabled : Boolean = false

    enum class GlobalPropertyConfigKey(private val key:String) {
        GAME_NAME("gameName"),
        FETCH_TIME_IN_SEC("fetchTimeInSec"),
        CONFIG_VERSION("configVersion"),
        HAS_STORE("hasStore"),
        IS_GENERIC_CONSENT_DIALOG_ENABLED("isGenericConsentDialogEnabled"),
        /**
         * This key is spelled with uppercase COPPA, unlike the Kotlin field and getter names.
         */
        IS_COPPA_ENABLED("isCOPPAEnabled"),
        IS_FUNDING_CHOICE_ENABLED("isFundingChoiceEnabled")
        ;
        fun getKey() = key
    }

    fun isGenericConsentDialogEnabled(): Boolean {
        return genericConsentDialogEnabled
    }

    fun isFundingChoiceEnabled(): Boolean {
        return fundingChoiceEnabled
    }

    fun getGameName(): String {
        return gameName
    }

    /**
     * Returns the parsed value unchanged; no range check is applied, so zero or negative values
     * pass through.
     */
    fun getFetchTimeInSec(): Long {
        return fetchTimeInSec
    }

    fun hasStore(): Boolean {
        return hasStore
    }

    fun isCoppaEnabled(): Boolean {
        return coppaEnabled
    }

}
