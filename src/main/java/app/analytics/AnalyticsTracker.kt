/*
 * Sends each analytics event to two back ends, AnalyticsAgent and Firebase Analytics, building a
 * String map for the first and a Bundle for the second from the same keys and values. The agent is
 * configured once in the constructor, so it is set up before any logging call on this tracker.
 * Exceptions go to Firebase Crashlytics, and logError also passes them to the agent.
 */
package app.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import v4.AnalyticsAgent

class AnalyticsTracker(context: Context) {

  private val firebase = FirebaseAnalytics.getInstance(context)

  init {
    AnalyticsAgent.Builder()
      .withLogging(true)
      .withCrashReporting(true)
      .build(context, AnalyticsProvider.FLURRY.getApiKey())
  }

  fun logEvent(faEvent: String, data: Map<String, String>) {
    AnalyticsAgent.logEvent(faEvent, data)
    val bundle = Bundle()
    data.forEach { bundle.putString(it.key, it.value) }
    firebase.logEvent(faEvent, bundle)
  }

  fun logEventPairs(event: String, pair: Array<String>) {
    // An odd count would leave a key with no value, so nothing is logged; for example
    // ["a","1","b"] is dropped.
    if (pair.size % 2 != 0) return
    val map = mutableMapOf<String, String>()
    val bundle = Bundle()
    // Even indices are keys and the next element is their value, so ["a","1","b","2"] gives a→1
    // and b→2.
    pair.forEachIndexed { index, s -> if (index % 2 == 0) {
      map[s] = pair[index + 1]
      bundle.putString(pair[index], pair[index + 1])
    }}
    AnalyticsAgent.logEvent(event, map)
    firebase.logEvent(event, bundle)
  }

  fun logEventName(faEvent: AnalyticsEvent, data: Map<String, String>) {
    logEvent(faEvent.name, data)
  }

  /**
   * Unlike logEvent, data goes only to the agent; Crashlytics gets just the exception.
   */
  fun logError(eventName: AnalyticsEvent, data: Map<String, String>, e: Throwable) {
    AnalyticsAgent.logError(eventName.name, "", e, data)
    FirebaseCrashlytics.getInstance().recordException(e)
  }

  fun logInstallReferrer(
    referrerUrl: String,
    referrerClickTime: Long,
    appInstallTime: Long,
    instantExperienceLaunched: Boolean
  ) {
    val map = mutableMapOf<String, String>()
    val bundle = Bundle()

    map["referrerUrl"] = referrerUrl
    bundle.putString("referrerUrl", referrerUrl)

    map["referrerClickTime"] = referrerClickTime.toString()
    bundle.putString("referrerClickTime", referrerClickTime.toString())

    map["appInstallTime"] = appInstallTime.toString()
    bundle.putString("appInstallTime", appInstallTime.toString())

    map["instantExperienceLaunched"] = instantExperienceLaunched.toString()
    bundle.putString("instantExperienceLaunched", instantExperienceLaunched.toString())
    val event = AnalyticsEvent.INSTALL_REFERRER
    AnalyticsAgent.logEvent(event.name, map)
    firebase.logEvent(event.name, bundle)
  }

  fun recordException(e: Throwable) {
    FirebaseCrashlytics.getInstance().recordException(e)
  }
}
