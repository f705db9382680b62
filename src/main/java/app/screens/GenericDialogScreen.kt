/*
 * Shows a single consent-related dialog as the whole screen, chosen once from the ConsentType
 * given. The dialog gets switchScreen as its way out, and back is ignored, so the screen stays
 * until that callback runs.
 */
package app.screens

import app.dialog.PrivacyPolicyDialog
import app.dialog.UpdatePolicyDialog
import app.dialog2.ConsentType
import app.ludo.MainGame
import com.badlogic.gdx.scenes.scene2d.ui.Dialog

class GenericDialogScreen(
    main: MainGame,
    genericDialogType: ConsentType,
    private val switchScreen: () -> Unit
) : BaseScreen(main, false) {
    private val dialogType: ConsentType = genericDialogType
    /**
     * The when has no else branch, so it covers every ConsentType value, and a new value will not
     * compile until it is mapped here.
     */
    private var dialog: Dialog = when (genericDialogType) {
        ConsentType.GENERIC_CONSENT ->
            PrivacyPolicyDialog(main, switchScreen)

        ConsentType.FORCE_UPDATE ->
            UpdatePolicyDialog(main, switchScreen)
    }

    override fun goBack() {
        // no going back
    }

    override fun layoutPortrait() {
        // After a layout change the dialog is shown again only if it is already on the stage.
        if (dialog.hasParent())
            dialog.show(stage)
    }

    override fun layoutLandscape() {
        layoutPortrait()
    }

    override fun show() {
        super.show()
        dialog.show(stage)
        main.setBannerVisible(false)
    }
}
