/*
 * Ad kinds; AppConfig.nativeAdsOff is sized with one flag per kind.
 */
package app.ads

enum class AdType { BANNER, INTERSTITIAL, NATIVE }
