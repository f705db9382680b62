/*
 * Loading screen that feeds the asset manager's progress into a progress bar each frame. Once
 * loading ends, it sets up assets and sound, prepares the screens and applies the orientation.
 * When show finds a tracking permission prompt pending, it shows that prompt. Otherwise it reports
 * the tracking check to main at once.
 */
package app.screens

import app.board.ProgressBar2
import app.ludo.AppConfig
import app.ludo.MainGame
import app.tracking.PermissionPromptDialog
import app.tracking.TrackingState
import com.badlogic.gdx.scenes.scene2d.ui.Label

class IntroScreen(main: MainGame, hasBackButton: Boolean = false) :
    BaseScreen(main, hasBackButton) {
    private val progressBar = ProgressBar2(main.assets.pixelTexture)
    private val tagline: Label
    private val trackingPrompt: PermissionPromptDialog

    override fun layoutLandscape() {
        layoutPortrait()
    }

    override fun layoutPortrait() {
        root.padTop(orientation.height * 0.45f)
        root.add<ProgressBar2>(progressBar).width(orientation.width * 0.75f).height(orientation.height * 0.01f).row()
        root.add(tagline)
        // A prompt that is already open is shown again after a layout pass, so it stays visible
        // across layout changes.
        if (trackingPrompt.hasParent()) trackingPrompt.show(stage)
    }

    override fun goBack() {
        // no going back
    }

    override fun update(delta: Float) {
        super.update(delta)
        // AssetManager progress runs from 0 to 1 and is read each frame before the next loading
        // step.
        progressBar.advance(main.assets.assetManager.progress)
        // The && short-circuits, so assetManager.update(), which performs the loading steps, is
        // not called while the prompt is pending. Loading therefore waits until the prompt is
        // answered.
        if (!TrackingState.isPromptPending() && main.assets.assetManager.update()) {
            main.assets.initAssets()
            main.soundManager.load()
            main.initScreen()
            // fixed orientation unless it is taken from the preferences
            main.setScreenOrientation(if (AppConfig.orientationFromPrefs) main.prefs.screenOrientation else 18)
        }
    }

    override fun show() {
        super.show()
        root.defaults().pad(8f)
        var requested = false
        if (TrackingState.isPromptPending()) {
            requested = true
            trackingPrompt.show(stage)
        }
        // Without a pending prompt, the check is reported as finished with false, the same frame
        // the screen is shown.
        if (!requested) {
            main.onTrackingChecked(false)
        }
    }

    /**
     * The two vals declared without initializers get their values here, after progressBar has
     * already been created.
     */
    init {
        tagline = Label(AppConfig.tagline, main.assets.labelStyle)
        trackingPrompt = PermissionPromptDialog(main)
    }
}
