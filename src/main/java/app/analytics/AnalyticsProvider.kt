/*
 * Enum pairing each analytics provider with the key string it returns.
 */
package app.analytics

enum class AnalyticsProvider(private val apiKey: String) {
  FLURRY(apiKey = "FLURRY_API_KEY");

  fun getApiKey(): String {
    return apiKey
  }
}
