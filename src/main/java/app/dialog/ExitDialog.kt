package app.dialog

import app.ludo.MainGame
import app.screens.WorldSize
import com.badlogic.gdx.Input
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.utils.Align

class ExitDialog(main: MainGame) : GameDialog(main, "WANT TO EXIT ?") {

	init {
		c().setAlignment(Align.center)
		i().add().B(WorldSize.width() - 10f)
		h().defaults().n(20f, 20f, 20f, 20f)
		i().defaults().r(15f).s(15f).t(20f)


		var button = TextButton("YES", getSkin())
		h().add(button).B(160f).i(75f).a(Align.left)
		n(button, true)

		button = TextButton("NO", getSkin())
		h().add(button).B(160f).i(75f)
		n(button, false)

		l(Input.Keys.ENTER, true)
		pack()
	}

	/**
	 * Each button carries a Boolean result; only YES (true) exits, and NO just plays the click.
	 */
	override fun m(result: Any?) {
		main.soundManager.playClick()
		if (result as Boolean) {
			main.exitGame()
		}
	}
}
