/*
 * Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which is not
 * served here. It sends nothing: it writes each exception to the Android log and keeps it in
 * `recorded`, which tests can read.
 */
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {
  val recorded = mutableListOf<Throwable>()

  fun recordException(throwable: Throwable) {
    Log.e(TAG, "recordException", throwable)
    recorded.add(throwable)
  }

  companion object {
    private const val TAG = "FirebaseCrashlytics"
    private val instance = FirebaseCrashlytics()

    fun getInstance(): FirebaseCrashlytics = instance
  }
}
