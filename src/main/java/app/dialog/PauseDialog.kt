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
	 * The same buttons are re-added on each show after the tables are cleared, so they are kept
	 * here.
	 */
	private val buttons: MutableList<TextButton> = ArrayList()

	init {
		c().setAlignment(Align.center)
		h().defaults().m(20f)

		run {
			val table = h()
			val button = TextButton("RESTART", main.assets.skin)
			buttons.add(button)
			button.addListener(object : ClickListener() {
				// RESTART and HOME switch screens and remove the dialog before the ad; RESUME only
				// hides it.
				override fun clicked(event: InputEvent, x: Float, y: Float) {
					main.soundManager.playClick()
					main.setScreen(main.gameScreen)
					color.d = 0f
					remove()
					main.showInterstitialAd()
					super.clicked(event, x, y)
				}
			})
			table.add(button).i(70f).B(165f)
		}

		run {
			val table = h()
			val button = TextButton("HOME", main.assets.skin)
			buttons.add(button)
			button.addListener(object : ClickListener() {
				override fun clicked(event: InputEvent, x: Float, y: Float) {
					main.soundManager.playClick()
					main.setScreen(main.homeScreen)
					color.d = 0f
					remove()
					main.showInterstitialAd()
					super.clicked(event, x, y)
				}
			})
			table.add(button).i(70f).B(165f)
		}

		run {
			val table = h()
			val button = TextButton("RESUME", main.assets.skin)
			buttons.add(button)
			button.addListener(object : ClickListener() {
				override fun clicked(event: InputEvent, x: Float, y: Float) {
					main.soundManager.playClick()
					this@PauseDialog.hide()
					super.clicked(event, x, y)
				}
			})
			table.add(button).i(70f).B(165f)
		}

		padBottom(20f)
	}

	public override fun showWithOrientation(stage: Stage, deviceOrientation: Orientation): Dialog {
		// Both tables are cleared first so that repeated shows never add the buttons twice.
		i().clear()
		h().clear()

		when (deviceOrientation) {

			Orientation.LANDSCAPE -> {
				h().defaults().m(20f)

				for (b in buttons) h().add(b).B(170f).i(70f)
			}


			else -> {
				// Outside landscape, an empty cell sized to the orientation width less 10 sets the
				// content width.
				i().add().B(deviceOrientation.width - 10)
				h().defaults().m(10f)

				for (b in buttons) h().add(b).B(170f).i(70f).u()
			}
		}

		val dialog = show(stage)
		return dialog
	}
}
