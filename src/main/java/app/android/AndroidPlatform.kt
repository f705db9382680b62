/*
 * Turns the game's PlatformServices calls into Android work. Analytics calls all go to one
 * AnalyticsTracker built on the activity. Each page, share or email action becomes an intent that
 * start() launches on the UI thread; a missing handler is logged as a warning, not thrown. Toasts
 * and orientation changes are also posted to the UI thread, because Android activity and view
 * calls belong there.
 */
package app.android

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import android.widget.Toast
import app.ads.DialogSize
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsTracker
import app.analytics.BotProfile
import app.billing.UnavailableBilling
import app.consent.ConsentState
import app.ludo.AppConfig
import app.ludo.MainGame
import app.ludo.PlatformServices
import app.referrer.ReferrerTracker
import app.tracking.AuthorizationStatus
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.pay.PurchaseManager
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The Android platform: analytics through AnalyticsTracker (with the install referrer logged by
 * ReferrerTracker), a store that is unavailable, and intents on the activity for share, email,
 * social links and the store page. Ads, the consent form and tracking are plain stand-ins that
 * log: no consent is needed and tracking needs no authorisation.
 */
class AndroidPlatform(private val activity: Activity) : PlatformServices {
    private val tracker = AnalyticsTracker(activity)
    /**
     * Declared after tracker because property initialisers run in order, so tracker already exists
     * when ReferrerTracker.create receives it.
     */
    private val referrer = ReferrerTracker.create(activity, tracker)
    override val billingService: PurchaseManager = UnavailableBilling(activity)
    override val trackingStatus: AuthorizationStatus = AuthorizationStatus.NOT_REQUIRED

    /**
     * Computed on each read from the package name; the market scheme opens the store app directly.
     */
    private val storePage get() = "market://details?id=" + activity.packageName

    private fun log(message: String) {
        Log.i(TAG, message)
    }

    /**
     * Posts to the UI thread, so the call returns before the activity starts.
     * ActivityNotFoundException is caught and logged when no installed app can handle the intent,
     * for example a mailto with no mail app.
     */
    private fun start(intent: Intent) = activity.runOnUiThread {
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.w(TAG, "no activity for $intent", e)
        }
    }

    override fun attachGame(game: MainGame) {
        // Consent is settled at once, so AppConfig.shouldDeferStart() returns false and the start
        // is not held back.
        AppConfig.consentState = ConsentState.DO_NOT_SHOW
    }

    override fun saveData(data: String) = log("saveData $data")

    override fun setUserProperty(key: String, value: String) =
        FirebaseAnalytics.getInstance(activity).setUserProperty(key, value)

    override fun shareApp() {
        // Name and tagline on the first line, then a web store link. The https form is used so the
        // link still opens wherever the text is read.
        val text = AppConfig.appName + " - " + AppConfig.tagline +
            "\nhttps://play.google.com/store/apps/details?id=" + activity.packageName
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        // The chooser makes the user pick the target app on each share, and its title is the app
        // name.
        start(Intent.createChooser(send, AppConfig.appName))
    }

    override fun openStorePage() = start(Intent(Intent.ACTION_VIEW, Uri.parse(storePage)))

    override fun sendEmail(emailID: String) =
        start(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$emailID")).putExtra(Intent.EXTRA_SUBJECT, AppConfig.appName))

    override fun openSocialLink(socialID: BotProfile) = start(Intent(Intent.ACTION_VIEW, Uri.parse(socialID.url)))

    override fun trackEvent(event: String, vararg param: String) = tracker.logEventPairs(event, arrayOf(*param))

    override fun trackTypedEvent(event: AnalyticsEvent, vararg param: String) =
        tracker.logEventPairs(event.name, arrayOf(*param))

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, so the
     * caught exception is the false answer.
     */
    override fun isPackageInstalled(packageName: String) = try {
        activity.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    override fun showInterstitialAd() = log("interstitial ad")

    override fun showNativeAd(alignTop: Boolean, type: DialogSize) = log("native ad $type top=$alignTop")

    /**
     * The log line and the toast both run inside the posted block; a Toast must be made on the UI
     * thread.
     */
    override fun logMessage(msg: String) = activity.runOnUiThread {
        log(msg)
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
    }

    override fun logEvent(event: String) = tracker.logEvent(event, emptyMap())

    override fun setBannerVisible(visible: Boolean) = log("banner visible $visible")

    /** The MENU's MORE GAMES: the developer's page on the store. */
    override fun openMoreGames() = start(
        Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + AppConfig.developer.company))
    )

    /**
     * The value is an ActivityInfo orientation constant, as stored in Prefs.screenOrientation.
     */
    override fun setScreenOrientation(screenOrientation: Int) = activity.runOnUiThread {
        activity.requestedOrientation = screenOrientation
    }

    override fun reportError(throwable: Throwable) = tracker.recordException(throwable)

    override fun flushAnalytics() = log("flush analytics")

    override fun setAnalyticsEnabled(enable: Boolean) = log("analytics enabled $enable")

    /** The consent form stand-in: nothing to show, so the game moves on. */
    override fun requestConsent(switchScreen: () -> Unit, formOpenCallback: () -> Unit) {
        log("consent form not needed")
        // switchScreen is posted to the next render frame, on the game thread. formOpenCallback is
        // not called here because no form opens.
        Gdx.app.postRunnable { switchScreen() }
    }

    companion object {
        private const val TAG = "AndroidPlatform"
    }
}
