/*
 * Two kinds of consent prompt: generic consent or a forced update.
 */
package app.dialog2

enum class ConsentType {
    GENERIC_CONSENT,
    FORCE_UPDATE;

}
