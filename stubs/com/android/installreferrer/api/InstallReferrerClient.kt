/*
 * Stand-in for Google Play's Install Referrer client (com.android.installreferrer:installreferrer),
 * whose store service is not served here. Like the real client it connects asynchronously and
 * answers on the main thread, then reads the details this device can give honestly: no referrer
 * (empty), no click time, the app's first install time from PackageManager, no instant launch.
 */
package com.android.installreferrer.api

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

class InstallReferrerClient private constructor(private val context: Context) {

  object InstallReferrerResponse {
    const val SERVICE_DISCONNECTED = -1
    const val OK = 0
    const val SERVICE_UNAVAILABLE = 1
    const val FEATURE_NOT_SUPPORTED = 2
    const val DEVELOPER_ERROR = 3
    const val PERMISSION_ERROR = 4
  }

  class Builder internal constructor(private val context: Context) {
    fun build() = InstallReferrerClient(context)
  }

  private var connected = false
  private var closed = false

  fun isReady() = connected

  fun startConnection(listener: InstallReferrerStateListener) {
    if (closed) {
      listener.onInstallReferrerSetupFinished(InstallReferrerResponse.DEVELOPER_ERROR)
      return
    }
    Log.i(TAG, "startConnection ${context.packageName}")
    Handler(Looper.getMainLooper()).post {
      if (closed) return@post
      connected = true
      listener.onInstallReferrerSetupFinished(InstallReferrerResponse.OK)
    }
  }

  fun endConnection() {
    Log.i(TAG, "endConnection")
    connected = false
    closed = true
  }

  val installReferrer: ReferrerDetails
    get() {
      check(connected) { "Service not connected. Please start a connection before using the service." }
      val installTime = context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
      return ReferrerDetails("", 0L, installTime / 1000, false)
    }

  companion object {
    private const val TAG = "InstallReferrerClient"

    @JvmStatic
    fun newBuilder(context: Context) = Builder(context)
  }
}
