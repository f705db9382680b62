/*
 * Stand-in for the analytics SDK's agent (its builder, logEvent and logError), which is not
 * served here. It sends nothing: it writes what it is given to the Android log and keeps it in
 * `events` and `errors`, which tests can read.
 */
package v4

import android.content.Context
import android.util.Log

object AnalyticsAgent {
  private const val TAG = "AnalyticsAgent"

  class Event(val name: String, val params: Map<String, String>)
  class Error(val name: String, val description: String, val throwable: Throwable, val params: Map<String, String>)

  val events = mutableListOf<Event>()
  val errors = mutableListOf<Error>()

  class Builder {
    private var logging = false
    private var crashReporting = false

    fun withLogging(enabled: Boolean) = apply { logging = enabled }

    fun withCrashReporting(enabled: Boolean) = apply { crashReporting = enabled }

    fun build(context: Context, apiKey: String) {
      Log.i(TAG, "build ${context.packageName} key=$apiKey logging=$logging crashReporting=$crashReporting")
    }
  }

  fun logEvent(name: String, params: Map<String, String>) {
    Log.i(TAG, "logEvent $name $params")
    events.add(Event(name, params.toMap()))
  }

  fun logError(name: String, description: String, throwable: Throwable, params: Map<String, String>) {
    Log.e(TAG, "logError $name $description $params", throwable)
    errors.add(Error(name, description, throwable, params.toMap()))
  }
}
