package app.dialog

import app.ads.DialogSize
import app.common.Callback
import app.ludo.GameTuning
import app.ludo.MainGame
import app.screens.WorldSize
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox
import com.badlogic.gdx.scenes.scene2d.ui.Dialog
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable
import com.badlogic.gdx.utils.Align

class PlayerSelectionDialog(main: MainGame) : GameDialog(main, "PLAYER SELECTION") {

	private val playerTable: Table = Table()
	val checkBoxGroup: ButtonGroup<CheckBox> = ButtonGroup()
	/**
	 * botCounts[i] is the bot count of the i-th radio in checkBoxGroup; rebuildBotOptions keeps
	 * the two in step.
	 */
	val botCounts: MutableList<Int> = ArrayList()

	init {

		c().setAlignment(Align.center)
		i().add().B(WorldSize.width() - 10f).u()
		h().defaults().m(20f)

		val table = Table()

		val tablePrimaryRegion = main.assets.atlas.l("button")
		tablePrimaryRegion.s(Color(0f, 0f, 0f, 0.2f))
		table.background = NinePatchDrawable(tablePrimaryRegion)

		table.add(Label("NUMBER OF USER", main.assets.skin)).u()

		val ct = Table()
		val cbg = ButtonGroup<CheckBox>()
		// Radios 0..3 are labelled 1..4 users; the zero-based index is what prefs stores.
		for (idx in 0 .. 3) {
			ct.add(Label((idx + 1).toString(), main.assets.skin)).B(40f)
			val cb = CheckBox("", main.assets.skin, "default-radio")
			ct.add(cb).B(50f).s(10f)
			cbg.a(cb)

			if (idx == main.prefs.selectedPlayerIndex) cb.g(true)

			cb.addListener(object : ChangeListener() {
				override fun changed(event: ChangeEvent, actor: Actor) {
					// The -1 index is skipped, so prefs and the bot list are never updated from
					// it.
					if (cbg.d() > -1) {
						main.prefs.setSelectedPlayerIndex(cbg.d())
						rebuildBotOptions(cbg.d())
						main.soundManager.playClick()
					}
				}
			})
		}

		table.add(ct).i(40f).q(30f).u()
		table.add(Label("NUMBER OF BOT", main.assets.skin)).u()

		// If no radio matched the saved index, -1 is passed here, so bots 0 to 3 are all offered.
		rebuildBotOptions(cbg.d())
		table.add(playerTable).i(40f).q(20f).u()

		i().add(table).u()

		val haltNode = CheckBox("HALT NODE", main.assets.skin)
		haltNode.g(main.prefs.isHaltNode)
		haltNode.addListener(object : ChangeListener() {
			override fun changed(event: ChangeEvent, actor: Actor) {
				main.prefs.setHaltNode(haltNode.c())
			}
		})
		i().add(haltNode).i(70f).u()

		val continueButton = TextButton("CONTINUE", main.assets.skin)
		continueButton.addListener(object : ClickListener() {
			override fun clicked(event: InputEvent, x: Float, y: Float) {
				val gameTuning = GameTuning
				// The user count is the index plus one: the third radio (index 2) gives 3.
				gameTuning.setPlayerCount(cbg.d() + 1)
				// Expects a checked bot radio; its group index maps through botCounts to the
				// actual bot count.
				gameTuning.setCurrentLevel(botCounts[checkBoxGroup.d()])

				main.setScreen(main.gameScreen)
				main.soundManager.playClick()

				super.clicked(event, x, y)
			}
		})

		h().add(continueButton).B(200f).i(75f)

		pack()
		color.d = 0f
		// Set after pack() so that pack does not replace the 400 height.
		height = 400f
	}

	/**
	 * The small native ad is shown with the dialog and hidden again here.
	 */
	override fun hide() {
		main.showNativeAd(false, DialogSize.SMALL)
		super.hide()
	}

	/**
	 * result must be a Callback, otherwise the cast throws.
	 */
	override fun m(result: Any?) {
		main.soundManager.playClick()
		(result as Callback).onResult()
	}

	override fun show(stage: Stage): Dialog {
		main.showNativeAd(true, DialogSize.SMALL)
		val dialog = super.show(stage)
		return dialog
	}

	/**
	 * The argument is the zero-based user index: index 0 offers bots 1, 2 and 3, while index 3
	 * offers only 0.
	 */
	fun rebuildBotOptions(selectedPlayerCount: Int) {
		// Resets the level whenever the user count changes; one user starts at 1, every other
		// choice at 0.
		if (selectedPlayerCount == 0) {
			GameTuning.setCurrentLevel(1)
		} else
			GameTuning.setCurrentLevel(0)

		// All three are cleared together so that botCounts indexes keep matching checkBoxGroup.
		playerTable.clear()
		checkBoxGroup.c()
		botCounts.clear()
		for (bot in 0 until 4) {
			// total players stay below four, and a game with no user needs at least one bot
			if (bot + selectedPlayerCount < 4 && (selectedPlayerCount != 0 || bot != 0)) {
				playerTable.add(Label(bot.toString(), main.assets.skin)).B(40f)
				botCounts.add(bot)

				val cb = CheckBox("", main.assets.skin, "default-radio")
				playerTable.add(cb).B(50f).s(10f)
				checkBoxGroup.a(cb)

				cb.addListener(object : ChangeListener() {
					override fun changed(event: ChangeEvent, actor: Actor) {
						if (checkBoxGroup.d() > -1)
							main.soundManager.playClick()
					}
				})
			}
		}
	}
}
