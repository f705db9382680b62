package app.tracking

import app.ludo.AppConfig
import app.ludo.MainGame

object TrackingState {
  private var message = "You're on iOS "

  fun getMessage(): String {
    return message
  }

  fun setMessage(newMessage: String) {
    message = newMessage
  }

  var status = AuthorizationStatus.NOT_REQUIRED

  /** The tracking prompt is still to be shown while the status is not determined. */
  fun isPromptPending() = status == AuthorizationStatus.NOT_DETERMINED

  /** Personalized ads can be asked for again only when tracking was denied. */
  fun isPersonalizationAvailable() = status == AuthorizationStatus.DENIED

  object TrackingActions {
    fun getMessage() = TrackingState.getMessage()

    fun setMessage(message: String) = TrackingState.setMessage(message)

    fun isDenied() = TrackingState.status == AuthorizationStatus.DENIED

    fun isNotDetermined() = TrackingState.status == AuthorizationStatus.NOT_DETERMINED

    fun initialize(main: MainGame) {
      // Appends to the current message, so each further call adds the version again.
      setMessage(getMessage() + AppConfig.iosVersion)
      // The status is taken from main.getTrackingStatus().
      TrackingState.status = main.getTrackingStatus()
    }
  }
}
