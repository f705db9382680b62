/*
 * Stand-in for the Install Referrer library's ReferrerDetails (not served here): the details the
 * stand-in InstallReferrerClient read, as the real class names them.
 */
package com.android.installreferrer.api

class ReferrerDetails(
  val installReferrer: String,
  val referrerClickTimestampSeconds: Long,
  val installBeginTimestampSeconds: Long,
  val googlePlayInstantParam: Boolean,
)
