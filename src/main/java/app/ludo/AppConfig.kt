package app.ludo

import app.ads.AdType
import app.analytics.BotProfile
import app.analytics.BotProfile.SocialPlatform
import app.consent.ConsentState
import app.environment.Environment
import app.remoteconfig.RemoteConfigManager
import app.tracking.TrackingState
import app.types.StoreType
import java.util.Locale

/**
 * The app's fixed facts and start-up state. Settings are Java system properties, else environment
 * variables: ludo.build / LUDO_BUILD (release or debug), ludo.environment / LUDO_ENVIRONMENT
 * (TEST, STAGE or PROD).
 */
object AppConfig {
    enum class BuildVariant(val label: String) {
        RELEASE("release"), DEBUG("debug");

        fun isRelease() = this == RELEASE
    }

    class DeveloperInfo(
        val name: String,
        val company: String,
        val websiteUrl: String,
        val privacyUrl: String,
        val supportEmail: String,
        val profiles: List<BotProfile>,
    )

    class AppInfo(val packageName: String) {
        fun getPackagePrefix() = packageName.split(".")[1]
    }

    /** The remote config tells the game's flags when it has loaded. */
    fun interface ConfigObserver {
        fun onConfigLoaded(manager: RemoteConfigManager)
    }

    fun setting(name: String): String? =
        System.getProperty("ludo.$name") ?: System.getenv("LUDO_" + name.uppercase(Locale.ENGLISH))

    val buildVariant = if (setting("build") == "debug") BuildVariant.DEBUG else BuildVariant.RELEASE
    val debug get() = !buildVariant.isRelease()
    val cheatEnabled get() = debug
    val cheatDice get() = debug

    val environment = Environment.values().firstOrNull { it.name == setting("environment") } ?: Environment.PROD
    val appInfo = AppInfo("com.examplesoft.ludo")
    const val appName = "Ludo"
    const val version = "1.0.0"
    const val tagline = "ROLL THE DICE, RACE HOME"
    val developer = DeveloperInfo(
        name = "Examplesoft Games",
        company = "Examplesoft",
        websiteUrl = "https://www.example.com",
        privacyUrl = "https://www.example.com/privacy",
        supportEmail = "support@example.com",
        profiles = listOf(
            BotProfile(SocialPlatform.FACEBOOK, "https://www.facebook.com/examplesoft"),
            BotProfile(SocialPlatform.TWITTER, "https://twitter.com/examplesoft"),
            BotProfile(SocialPlatform.INSTAGRAM, "https://www.instagram.com/examplesoft"),
            BotProfile(SocialPlatform.YOUTUBE, "https://www.youtube.com/@examplesoft"),
        ),
    )

    var store = StoreType.PLAY_STORE
    val storeId get() = store.ordinal
    val locale: String = Locale.getDefault().toString()
    val countryCode: String = Locale.getDefault().country
    val language: String = Locale.getDefault().language
    val iosVersion: String = setting("iosVersion") ?: ""
    /** Orientation is fixed unless this is on; it is then read from the preferences. */
    val orientationFromPrefs = false

    val nativeAdsOff = BooleanArray(AdType.values().size)
    var consentState = ConsentState.CHECK_CONSENT
    var showDataConsent = true
    var showStoreButton = false
    var installPurchases = false
    private var coppaEnabled = false
    private var genericConsentEnabled = false

    val configObserver = ConfigObserver { manager ->
        val global = manager.globalProperty
        showStoreButton = global.hasStore()
        installPurchases = global.hasStore()
        coppaEnabled = global.isCoppaEnabled()
        genericConsentEnabled = global.isGenericConsentDialogEnabled()
    }

    /** Runs before the preferences are opened. */
    fun beginStart(main: MainGame) {
        consentState = ConsentState.CHECK_CONSENT
    }

    /** Runs once the preferences are open: loads the remote config and the tracking state. */
    fun endStart(main: MainGame) {
        main.remoteConfig.initialize()
        TrackingState.TrackingActions.initialize(main)
    }

    fun needsAgeGate(prefs: Prefs) = coppaEnabled && prefs.age == 0

    /** Consent is not settled yet: still being checked, or the form is still to be shown. */
    fun shouldDeferStart() = consentState != ConsentState.DO_NOT_SHOW

    fun needsPrivacyConsent(prefs: Prefs) = genericConsentEnabled && !prefs.isPrivacyAccepted
}
