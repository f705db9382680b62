package app.dialog

import app.dialog2.PlayerType
import app.ludo.MainGame
import app.screens.GameScreen
import app.screens.WorldSize
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.utils.Align

/**
 * Shown when a home has all its pawns home. While the game goes on, CONTINUE drops that home
 * (GameScreen.removeHome) and hands the turn to the next one; otherwise NEW GAME restarts with the
 * same players and HOME goes back to the menu.
 */
class ResultDialog(main: MainGame) : GameDialog(main, "RESULT") {

	private val message = Label("", main.assets.skin)
	private val continueButton = TextButton("CONTINUE", main.assets.skin)
	private val newGameButton = TextButton("NEW GAME", main.assets.skin)
	private val homeButton = TextButton("HOME", main.assets.skin)
	private var finishedType = PlayerType.FIRST

	init {
		titleLabel.setAlignment(Align.center)
		message.setAlignment(Align.center)
		contentTable.add(message).width(WorldSize.width() - 120f).pad(20f)
		buttonTable.defaults().pad(10f)
		setObject(continueButton, CONTINUE)
		setObject(newGameButton, NEW_GAME)
		setObject(homeButton, HOME)
	}

	/**
	 * Sets the text and buttons for the home of type; the caller then shows the dialog.
	 */
	fun showResult(gameGoesOn: Boolean, type: PlayerType) {
		shownDialog = this
		finishedType = type
		val name = GameScreen.state.homePanels.firstOrNull { it.type == type }?.slot?.label?.text ?: type.name
		message.setText(if (gameGoesOn) "$name FINISHED" else "$name FINISHED\nGAME OVER")
		// clearChildren, not clear: clear would also drop the Dialog's listener on buttonTable.
		buttonTable.clearChildren()
		if (gameGoesOn) {
			buttonTable.add(continueButton).width(180f).height(75f)
		} else {
			buttonTable.add(newGameButton).width(180f).height(75f)
			buttonTable.add(homeButton).width(180f).height(75f)
		}
		pack()
	}

	override fun result(result: Any?) {
		main.soundManager.playClick()
		shownDialog = null
		when (result) {
			CONTINUE -> {
				main.gameScreen.removeHome(finishedType)
				val state = GameScreen.state
				// The finished home held the turn, so the next home has slid into its index.
				if (state.currentTurnIndex >= state.homePanels.size) state.setCurrentTurn(0)
				// Keeps that index when nextTurn hands out the turn.
				state.setBonusTurn(true)
				state.currentHome.slot.dice.nextTurn()
			}
			NEW_GAME -> main.setScreen(main.gameScreen)
			HOME -> main.setScreen(main.homeScreen)
		}
	}

	companion object {
		private const val CONTINUE = 0
		private const val NEW_GAME = 1
		private const val HOME = 2
		private var shownDialog: ResultDialog? = null

		/** True from showResult until a button is chosen, while the dialog is on a stage. */
		fun isShown(): Boolean = shownDialog?.hasParent() == true
	}
}
