package app.consent

/**
 * Where the consent check stands: still checking, the form must be shown, or nothing to show.
 */
enum class ConsentState { CHECK_CONSENT, SHOW_CONSENT, DO_NOT_SHOW }
