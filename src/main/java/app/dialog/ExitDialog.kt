/*
 * Asks the player to confirm leaving the game. YES and NO are bound to true and false through
 * setObject, and ENTER also gives true. result always plays the click sound and calls
 * main.exitGame() only for true.
 */
package app.dialog

import app.ludo.MainGame
import app.screens.WorldSize
import com.badlogic.gdx.Input
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.utils.Align

class ExitDialog(main: MainGame) : GameDialog(main, "WANT TO EXIT ?") {

	init {
		titleLabel.setAlignment(Align.center)
		// An empty cell as wide as the world minus 10 sets the dialog's minimum width.
		contentTable.add().width(WorldSize.width() - 10f)
		buttonTable.defaults().pad(20f, 20f, 20f, 20f)
		contentTable.defaults().padLeft(15f).padRight(15f).padTop(20f)


		var button = TextButton("YES", skin)
		buttonTable.add(button).width(160f).height(75f).align(Align.left)
		setObject(button, true)

		button = TextButton("NO", skin)
		buttonTable.add(button).width(160f).height(75f)
		setObject(button, false)

		key(Input.Keys.ENTER, true)
		pack()
	}

	override fun result(result: Any?) {
		main.soundManager.playClick()
		if (result as Boolean) {
			main.exitGame()
		}
	}
}
