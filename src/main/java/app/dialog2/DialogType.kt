/*
 * Keys for dialogs; DialogManager creates instances for the first four only.
 */
package app.dialog2

enum class DialogType {
    CONFIRMATION,
    EXIT,
    RESULT,
    PLAYER_SELECTION,
    SAVED_GAME,
    SCORE
}
