/*
 * Connects to the Play install referrer service on construction. Once setup reports OK, it sends
 * the referrer string, the click and install timestamps and the instant flag to analytics, then
 * closes the connection.
 */
package app.referrer

import android.content.Context
import app.analytics.AnalyticsTracker
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener

class ReferrerTracker(context: Context, analyticsHelper: AnalyticsTracker) {

  companion object {
    fun create(context: Context, analyticsHelper: AnalyticsTracker) =
      ReferrerTracker(context, analyticsHelper)
  }

  private val referrerClient: InstallReferrerClient
  private var referrerReady = false

  init {
    referrerClient = InstallReferrerClient.newBuilder(context).build()
    referrerClient.startConnection(object : InstallReferrerStateListener {
      override fun onInstallReferrerServiceDisconnected() {
        // nothing to do when the service disconnects
      }

      override fun onInstallReferrerSetupFinished(responseCode: Int) {
        // Only OK is handled; any other response code logs nothing and leaves the connection as it
        // is.
        when (responseCode) {
          // connection set up, the referrer details can be read
          InstallReferrerClient.InstallReferrerResponse.OK -> {
            referrerReady = true
            // Details are read before endConnection, since they come from the live client.
            val response = referrerClient.installReferrer
            analyticsHelper.logInstallReferrer(response.installReferrer, response.referrerClickTimestampSeconds, response.installBeginTimestampSeconds, response.googlePlayInstantParam)
            referrerClient.endConnection()
          }
        }
      }
    })
  }
}
