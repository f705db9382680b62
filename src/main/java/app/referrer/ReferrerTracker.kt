package app.referrer

import android.content.Context
import app.analytics.AnalyticsTracker
import n1.a_2
import n1.c_2

class ReferrerTracker(context: Context, analyticsHelper: AnalyticsTracker) {

  companion object {
    fun create(context: Context, analyticsHelper: AnalyticsTracker) =
      ReferrerTracker(context, analyticsHelper)
  }

  private val referrerClient: a_2
  private var referrerReady = false

  init {
    referrerClient = a_2.c(context).a()
    referrerClient.d(object : c_2 {
      override fun b() {
        // nothing to do when the service disconnects
      }

      override fun a(responseCode: Int) {
        when (responseCode) {
          // 0: connection set up, the referrer details can be read
          0 -> {
            referrerReady = true
            val response = referrerClient.b()
            analyticsHelper.logInstallReferrer(response.c(), response.d(), response.b(), response.a())
            referrerClient.a()
          }
        }
      }
    })
  }
}
