package app.analytics

/**
 * One social profile of the developer; the platform's lowercased name is its icon in the legal
 * atlas.
 */
class BotProfile(val platform: SocialPlatform, val url: String) {
  enum class SocialPlatform { FACEBOOK, TWITTER, INSTAGRAM, YOUTUBE }
}
