/*
 * Holds one instance of each dialog and shows, hides or checks them by DialogType. Only four types
 * get instances; SAVED_GAME and SCORE map to null, and every method skips them.
 */
package app.dialog2

import app.dialog.ExitDialog
import app.dialog.GameDialog
import app.dialog.PauseDialog
import app.dialog.PlayerSelectionDialog
import app.dialog.ResultDialog
import app.ludo.MainGame
import com.badlogic.gdx.scenes.scene2d.Stage

class DialogManager(main: MainGame) {

    val dialogs: MutableMap<DialogType, GameDialog> = mutableMapOf()

    init {
        dialogs[DialogType.CONFIRMATION] = PauseDialog(main)
        dialogs[DialogType.EXIT] = ExitDialog(main)
        dialogs[DialogType.RESULT] = ResultDialog(main)
        dialogs[DialogType.PLAYER_SELECTION] = PlayerSelectionDialog(main)
    }

    fun hasOpenDialog(dialogTypes: List<DialogType>): Boolean {
        dialogTypes.forEach { type ->
            val dialog = dialogs[type]
            // A dialog counts as open while it is attached to a parent.
            if (dialog != null && dialog.hasParent()) {
                return true
            }
        }
        return false
    }

    fun showDialogs(stage: Stage, dialogTypes: List<DialogType>, deviceOrientation:  Orientation) {
        dialogTypes.forEach { type ->
            val dialog = dialogs[type]
            // Only dialogs already on screen are shown again with the given orientation; closed
            // ones stay closed.
            if (dialog != null && dialog.hasParent()) {
                dialog.showWithOrientation(stage, deviceOrientation)
            }
        }
    }

    fun hideDialogs(dialogTypes: List<DialogType>) {
        dialogTypes.forEach { type ->
            val dialog = dialogs[type]
            // Runs for every listed dialog, open or not.
            dialog?.hide(null)
            dialog?.applyThemeColor()
        }
    }

    fun showDialog(
        stage: Stage,
        deviceOrientation: Orientation,
        dialogType: DialogType
    ) {
        val dialog = dialogs[dialogType]
        // Shows the dialog whether or not it is already open.
        dialog?.showWithOrientation(stage, deviceOrientation)
    }

}
