/*
 * Stand-in for the Install Referrer library's InstallReferrerStateListener (not served here): the
 * callbacks of InstallReferrerClient.startConnection, as the real interface names them.
 */
package com.android.installreferrer.api

interface InstallReferrerStateListener {
  fun onInstallReferrerSetupFinished(responseCode: Int)

  fun onInstallReferrerServiceDisconnected()
}
