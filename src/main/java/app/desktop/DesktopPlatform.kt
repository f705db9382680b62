/*
 * Implements PlatformServices for desktop runs. Most calls only log under the tag Platform, and
 * links open in the default browser. The store is a DesktopStore that sells one item, remove-ads,
 * at 0.99. attachGame sets AppConfig.consentState from the consent setting, and requestConsent
 * later moves it to DO_NOT_SHOW, so every consent path of the start flow also runs on desktop.
 */
package app.desktop

import app.ads.DialogSize
import app.analytics.AnalyticsEvent
import app.analytics.BotProfile
import app.consent.ConsentState
import app.ludo.AppConfig
import app.ludo.MainGame
import app.ludo.PlatformServices
import app.purchase.InAppItem
import app.tracking.AuthorizationStatus
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.pay.PurchaseManager

/**
 * The desktop's platform. Ads, the consent form and tracking are plain stand-ins that log; their
 * answers come from the settings ludo.consent / LUDO_CONSENT (none, required or pending) and
 * ludo.tracking / LUDO_TRACKING (an AuthorizationStatus name). Pages open through Gdx.net.
 */
class DesktopPlatform : PlatformServices {
    /**
     * The prices are keyed by item identifier.
     */
    override val billingService: PurchaseManager = DesktopStore(mapOf(InAppItem.REMOVE_ADS.identifier to 0.99))
    /**
     * Needs an exact, case-sensitive enum name. An unset or misspelt value, a lowercase one
     * included, gives NOT_REQUIRED.
     */
    override val trackingStatus: AuthorizationStatus =
        AuthorizationStatus.values().firstOrNull { it.name == AppConfig.setting("tracking") }
            ?: AuthorizationStatus.NOT_REQUIRED

    private val storePage = "https://play.google.com/store/apps/details?id=" + AppConfig.appInfo.packageName

    private fun log(message: String) = Gdx.app.log("Platform", message)

    override fun attachGame(game: MainGame) {
        // "required" also writes isConsentRequired to the preferences, which are flushed at once,
        // so that flag stays set even after the setting is removed. "pending" leaves the check
        // open. Any other value, or none, means no form is shown.
        when (AppConfig.setting("consent")) {
            "required" -> {
                game.prefs.isConsentRequired = true
                AppConfig.consentState = ConsentState.SHOW_CONSENT
            }
            "pending" -> AppConfig.consentState = ConsentState.CHECK_CONSENT
            else -> AppConfig.consentState = ConsentState.DO_NOT_SHOW
        }
    }

    override fun saveData(data: String) = log("saveData $data")
    override fun setUserProperty(key: String, value: String) = log("userProperty $key=$value")
    override fun shareApp() = log("share: " + AppConfig.appName + " " + storePage)
    override fun openStorePage() { Gdx.net.openURI(storePage) }
    override fun sendEmail(emailID: String) { Gdx.net.openURI("mailto:$emailID") }
    override fun openSocialLink(socialID: BotProfile) { Gdx.net.openURI(socialID.url) }
    override fun trackEvent(event: String, vararg param: String) = log("event $event ${param.toList()}")
    /**
     * Typed events share trackEvent's output, logging as "event NAME [params]".
     */
    override fun trackTypedEvent(event: AnalyticsEvent, vararg param: String) = trackEvent(event.name, *param)
    /**
     * Always false, so XPromoDetails.load keeps every listed game.
     */
    override fun isPackageInstalled(packageName: String) = false
    override fun showInterstitialAd() = log("interstitial ad")
    override fun showNativeAd(alignTop: Boolean, type: DialogSize) = log("native ad $type top=$alignTop")
    override fun logMessage(msg: String) = log(msg)
    override fun logEvent(event: String) = log("event $event")
    override fun setBannerVisible(visible: Boolean) = log("banner visible $visible")
    override fun openMoreGames() { Gdx.net.openURI("https://play.google.com/store/apps/developer?id=" + AppConfig.developer.company) }
    override fun setScreenOrientation(screenOrientation: Int) = log("orientation $screenOrientation")
    override fun reportError(throwable: Throwable) = Gdx.app.error("Platform", "error", throwable)
    override fun flushAnalytics() = log("flush analytics")
    override fun setAnalyticsEnabled(enable: Boolean) = log("analytics $enable")

    /** The consent form stand-in: shown, then answered at once. */
    override fun requestConsent(switchScreen: () -> Unit, formOpenCallback: () -> Unit) {
        // The form-open callback runs at once. The answer is posted to a later frame, so the
        // caller sees the form open before switchScreen runs.
        formOpenCallback()
        log("consent form shown")
        Gdx.app.postRunnable {
            // Set before switchScreen, so AppConfig.shouldDeferStart() already returns false
            // inside it.
            AppConfig.consentState = ConsentState.DO_NOT_SHOW
            switchScreen()
        }
    }
}
