/*
 * Declares everything MainGame needs from the host platform: billing, analytics, ads, consent,
 * storage, sharing, store links and screen orientation. MainGame receives one implementation in
 * its constructor and forwards most of its public methods to it unchanged.
 */
package app.ludo

import app.ads.DialogSize
import app.analytics.AnalyticsEvent
import app.analytics.BotProfile
import app.tracking.AuthorizationStatus

interface PlatformServices {
    val billingService: com.badlogic.gdx.pay.PurchaseManager
    val trackingStatus: AuthorizationStatus

    /**
     * Called from MainGame.initAds with the game instance.
     */
    fun attachGame(game: MainGame)
    /**
     * Receives the prefs JSON produced in MainGame.saveProgress.
     */
    fun saveData(data: String)
    fun setUserProperty(key: String, value: String)
    fun shareApp()
    fun openStorePage()
    fun sendEmail(emailID: String)
    fun openSocialLink(socialID: BotProfile)
    fun trackEvent(event: String, vararg param: String)

    fun trackTypedEvent(event: AnalyticsEvent, vararg param: String)
    fun isPackageInstalled(packageName: String): Boolean
    fun showInterstitialAd()
    fun showNativeAd(alignTop: Boolean, type: DialogSize)
    fun logMessage(msg: String)
    fun logEvent(event: String)
    fun setBannerVisible(visible: Boolean)
    fun openMoreGames()
    fun setScreenOrientation(screenOrientation: Int)
    fun reportError(throwable: Throwable)
    fun flushAnalytics()
    fun setAnalyticsEnabled(enable: Boolean)
    /**
     * MainGame passes both callbacks through unchanged.
     */
    fun requestConsent(switchScreen: () -> Unit, formOpenCallback: () -> Unit)
}
