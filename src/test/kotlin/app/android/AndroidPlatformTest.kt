/*
 * Checks the Android platform under Robolectric against a plain activity. MainGame is built on the
 * platform wherever the game's own calls are tested. Each test starts from a fresh activity and
 * from emptied agent, Firebase Analytics and Crashlytics recorders. It then asserts what reached
 * those recorders, the package manager or the intents the activity started. The install referrer
 * event is queued, so it lands only after the main looper is idled.
 */
package app.android

import android.app.Activity
import android.content.Intent
import android.os.Looper
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsTracker
import app.ludo.AppConfig
import app.ludo.MainGame
import app.purchase.InAppItem
import com.badlogic.gdx.pay.Information
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import v4.AnalyticsAgent

/** The Android platform on a real activity, joined to MainGame as AndroidLauncher joins them. */
@RunWith(RobolectricTestRunner::class)
class AndroidPlatformTest {
    /**
     * Rebuilt by setUp for every test; the platform and the trackers take it as their context.
     */
    private lateinit var activity: Activity
    private lateinit var firebase: FirebaseAnalytics
    /**
     * A getter rather than a stored list, so each read goes through
     * FirebaseCrashlytics.getInstance() and sees the list the crash reporting writes to.
     */
    private val crashlytics get() = FirebaseCrashlytics.getInstance().recorded

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        firebase = FirebaseAnalytics.getInstance(activity)
        // These recorders outlive a single test, so they are emptied here; otherwise the single()
        // and isEmpty() checks below would also see earlier tests' entries.
        AnalyticsAgent.events.clear()
        AnalyticsAgent.errors.clear()
        firebase.events.clear()
        crashlytics.clear()
    }

    @Test
    fun typedEventsAndPairsReachBothTrackers() {
        val game = MainGame(AndroidPlatform(activity))
        game.trackTypedEvent(AnalyticsEvent.AD_STATUS, "isAdEnabled", "true")
        // The key url is given twice; the recorded params keep only the last value, so the event
        // carries url to b.
        game.trackEvent("UPDATE_NOW_CLICKED_E", "url", "a", "url", "b")
        // An odd number of key/value strings; the assertions below show that this call records no
        // event on either tracker.
        game.trackEvent("odd", "a", "1", "b")
        game.sendUserProperties()

        val names = listOf("AD_STATUS", "UPDATE_NOW_CLICKED_E")
        assertEquals(names, AnalyticsAgent.events.map { it.name })
        assertEquals(mapOf("isAdEnabled" to "true"), AnalyticsAgent.events[0].params)
        assertEquals(mapOf("url" to "b"), AnalyticsAgent.events[1].params)
        assertEquals(names, firebase.events.map { it.first })
        assertEquals("true", firebase.events[0].second.getString("isAdEnabled"))
        // sendUserProperties puts AppConfig.buildVariant.label on Firebase as the buildVariant
        // user property.
        assertEquals(AppConfig.buildVariant.label, firebase.userProperties["buildVariant"])
    }

    @Test
    fun errorsReachCrashReporting() {
        val error = IllegalStateException("restore failed")
        MainGame(AndroidPlatform(activity)).reportError(error)
        // reportError hands the throwable itself to Crashlytics.
        assertEquals(listOf(error), crashlytics)

        // logError: the data goes only to the agent, with an empty description; Firebase Analytics gets nothing.
        AnalyticsTracker(activity).logError(AnalyticsEvent.REVIEW_POLICY_EXCEPTION, mapOf("url" to "x"), error)
        val logged = AnalyticsAgent.errors.single()
        assertEquals("REVIEW_POLICY_EXCEPTION" to "", logged.name to logged.description)
        assertEquals(mapOf("url" to "x"), logged.params)
        // logError also passes the same throwable to Crashlytics, which is why the list now holds
        // it twice.
        assertEquals(listOf(error, error), crashlytics)
        assertTrue(firebase.events.isEmpty())
    }

    @Test
    fun installReferrerIsLoggedOnceTheServiceConnects() {
        // The install time is set in milliseconds. The event reports it in whole seconds, so
        // 1_700_000_000_123 becomes 1700000000 and the 123 ms are dropped.
        shadowOf(activity.packageManager).getInternalMutablePackageInfo(activity.packageName)
            .firstInstallTime = 1_700_000_000_123L
        AndroidPlatform(activity)
        // Building the platform starts the referrer lookup, but nothing is logged until the main
        // looper runs its posted work.
        assertTrue(AnalyticsAgent.events.isEmpty())

        shadowOf(Looper.getMainLooper()).idle()
        val event = AnalyticsAgent.events.single()
        assertEquals("INSTALL_REFERRER", event.name)
        // Every value is sent as a string. Only appInstallTime comes from the package info set
        // above.
        val details = mapOf(
            "referrerUrl" to "", "referrerClickTime" to "0",
            "appInstallTime" to "1700000000", "instantExperienceLaunched" to "false"
        )
        assertEquals(details, event.params)
        assertEquals("1700000000", firebase.events.single().second.getString("appInstallTime"))
    }

    @Test
    fun storeReportsNothingAvailableAndNeverInstalls() {
        val platform = AndroidPlatform(activity)
        val game = MainGame(platform)
        // All three calls run against a billing service that reports itself not installed. The
        // item therefore stays neither available nor purchased, and no event is logged.
        game.purchaseHandler.install(game)
        game.purchaseHandler.purchase(InAppItem.REMOVE_ADS)
        game.purchaseHandler.restore()

        assertFalse(platform.billingService.installed())
        assertSame(Information.UNAVAILABLE, platform.billingService.getInformation(InAppItem.REMOVE_ADS.identifier))
        assertFalse(InAppItem.REMOVE_ADS.available || InAppItem.REMOVE_ADS.purchased)
        assertTrue(AnalyticsAgent.events.isEmpty())
    }

    @Test
    fun storePageShareAndOrientationGoToTheActivity() {
        val game = MainGame(AndroidPlatform(activity))
        game.openStorePage()
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=" + activity.packageName, store.dataString)

        game.shareApp()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text.endsWith("id=" + activity.packageName))

        // The value is handed to the activity unchanged.
        game.setScreenOrientation(6)
        assertEquals(6, activity.requestedOrientation)
    }
}
