package app.dialog

import app.dialog2.Orientation
import app.ludo.MainGame
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Dialog

abstract class GameDialog(
		val main: MainGame, title: String = "") : Dialog(title, main.assets.skin, "dialog") {

	init {
		isMovable = false
		/** Setting dialog color */
		color = main.assets.backgroundColors[main.prefs.backgroundIndex]
		color.a = 0f
	}

	/**
	 * Re-reads the color for the current backgroundIndex, so call it after that preference changes.
	 */
	fun applyThemeColor() {
		color = main.assets.backgroundColors[main.prefs.backgroundIndex]
		color.a = 0f
	}

	/**
	 * The orientation is ignored here; PauseDialog overrides this to lay out its buttons before
	 * showing.
	 */
	open fun showWithOrientation(stage: Stage, deviceOrientation: Orientation): Dialog {
		return show(stage)
	}
}
