/*
 * Offers RESTART, HOME and RESUME while a game is paused. The buttons and their click handlers are
 * built once and kept in buttons. showWithOrientation then clears both tables and lays the same
 * buttons out again: in one row for LANDSCAPE, and in a column for any other orientation. RESTART
 * and HOME switch screens, drop the dialog at once and show an interstitial ad, while RESUME only
 * hides it.
 */
package app.dialog

import app.dialog2.Orientation
import app.ludo.MainGame
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Dialog
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.utils.Align

class PauseDialog(main: MainGame) : GameDialog(main, "PAUSED") {

	/**
	 * Kept in RESTART, HOME, RESUME order; the layout built in init is replaced on every
	 * showWithOrientation call.
	 */
	private val buttons: MutableList<TextButton> = ArrayList()

	init {
		titleLabel.setAlignment(Align.center)
		buttonTable.defaults().pad(20f)

		run {
			val button = TextButton("RESTART", main.assets.skin)
			buttons.add(button)
			button.addListener(object : ClickListener() {
				override fun clicked(event: InputEvent, x: Float, y: Float) {
					main.soundManager.playClick()
					main.setScreen(main.gameScreen)
					// Inside the listener, color and remove() resolve to the dialog, so it leaves
					// the stage at once instead of fading out as hide() does.
					color.a = 0f
					remove()
					main.showInterstitialAd()
					super.clicked(event, x, y)
				}
			})
			buttonTable.add(button).height(70f).width(165f)
		}

		run {
			val button = TextButton("HOME", main.assets.skin)
			buttons.add(button)
			button.addListener(object : ClickListener() {
				override fun clicked(event: InputEvent, x: Float, y: Float) {
					main.soundManager.playClick()
					main.setScreen(main.homeScreen)
					color.a = 0f
					remove()
					main.showInterstitialAd()
					super.clicked(event, x, y)
				}
			})
			buttonTable.add(button).height(70f).width(165f)
		}

		run {
			val button = TextButton("RESUME", main.assets.skin)
			buttons.add(button)
			button.addListener(object : ClickListener() {
				override fun clicked(event: InputEvent, x: Float, y: Float) {
					main.soundManager.playClick()
					this@PauseDialog.hide()
					super.clicked(event, x, y)
				}
			})
			buttonTable.add(button).height(70f).width(165f)
		}

		padBottom(20f)
	}

	public override fun showWithOrientation(stage: Stage, deviceOrientation: Orientation): Dialog {
		contentTable.clear()
		buttonTable.clear()

		when (deviceOrientation) {

			Orientation.LANDSCAPE -> {
				buttonTable.defaults().pad(20f)

				for (b in buttons) buttonTable.add(b).width(170f).height(70f)
			}


			else -> {
				// An empty cell of the orientation's width minus 10 widens the dialog to match the
				// screen.
				contentTable.add().width(deviceOrientation.width - 10)
				buttonTable.defaults().pad(10f)

				for (b in buttons) buttonTable.add(b).width(170f).height(70f).row()
			}
		}

		return show(stage)
	}
}
