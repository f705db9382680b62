/*
 * The size argument that the platforms' showNativeAd receives and logs.
 */
package app.ads

enum class DialogSize { SMALL, LARGE }
