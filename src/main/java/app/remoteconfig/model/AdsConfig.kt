/*
 * Holds the ad settings parsed from the ads section, keeping the field defaults for any key that
 * is missing or has the wrong JSON type.
 */
package app.remoteconfig.model

import com.badlogic.gdx.utils.JsonValue

class AdsConfig() : ConfigValueParser() {
    /**
     * Delegating to this() runs the property initializers first, so each read falls back to those
     * defaults.
     */
    constructor(jsonValue: JsonValue):this(){
        adFlags = readBooleanList(jsonValue, AdsConfigKey.IS_AD_ENABLED.getKey(), adFlags)

        interstitialLevel = readInt(jsonValue, AdsConfigKey.LEVEL_TO_ACTIVATE_INTERSTITIAL.getKey(),
            interstitialLevel
        )

        interstitialFrequency = readInt(jsonValue, AdsConfigKey.INTERSTITIAL_FREQUENCY.getKey(),
            interstitialFrequency
        )
    }

    // private variables
    private var adFlags : List<Boolean> = listOf(false, false, false, false)

    private var interstitialLevel: Int = 0 // show after level 0
    private var interstitialFrequency: Int = 0 // count(number of) of consecutive level, after which interstitial show

    enum class AdsConfigKey(private val key:String) {
        IS_AD_ENABLED("isAdEnabled"),
        LEVEL_TO_ACTIVATE_INTERSTITIAL("levelToActivateInterstitial"),
        INTERSTITIAL_FREQUENCY("interstitialFrequency")
        ;
        fun getKey() = key
    }

    /**
     * An isAdEnabled array of any length replaces the four-false default, so callers cannot rely
     * on a size of four.
     */
    fun getAdFlags(): List<Boolean> {
        return adFlags
    }
}
