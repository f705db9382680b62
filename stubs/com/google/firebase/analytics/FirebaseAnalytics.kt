/*
 * Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which is not served
 * here. It sends nothing: it writes what it is given to the Android log and keeps it in `events`
 * and `userProperties`, which tests can read.
 */
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {
  val events = mutableListOf<Pair<String, Bundle>>()
  val userProperties = mutableMapOf<String, String?>()

  fun logEvent(name: String, params: Bundle?) {
    val copy = Bundle(params ?: Bundle())
    Log.i(TAG, "logEvent $name $copy")
    events.add(name to copy)
  }

  fun setUserProperty(name: String, value: String?) {
    Log.i(TAG, "setUserProperty $name=$value")
    userProperties[name] = value
  }

  companion object {
    private const val TAG = "FirebaseAnalytics"
    private var instance: FirebaseAnalytics? = null

    @Synchronized
    fun getInstance(context: Context): FirebaseAnalytics =
      instance ?: FirebaseAnalytics().also { instance = it }
  }
}
