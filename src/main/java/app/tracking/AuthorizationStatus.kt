/*
 * States of tracking authorisation, as held in TrackingState.status.
 */
package app.tracking

enum class AuthorizationStatus {
  NOT_REQUIRED,
  AUTHORIZED,
  DENIED,
  NOT_DETERMINED,
  RESTRICTED
}
