/*
 * Lets the player pick how many users and bots play before a game starts. The user radios write
 * prefs.selectedPlayerIndex and call rebuildBotOptions. That method replaces the bot radios with
 * only the counts that fit the chosen users and resets GameTuning.currentLevel. CONTINUE copies
 * both choices into GameTuning, hides the dialog and opens the game screen. Showing and hiding the
 * dialog also toggle a small native ad.
 */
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

	private val botTable: Table = Table()
	val botGroup: ButtonGroup<CheckBox> = ButtonGroup()
	/**
	 * botCounts[i] is the bot count of the i-th radio in botGroup; rebuildBotOptions keeps
	 * the two in step.
	 */
	val botCounts: MutableList<Int> = ArrayList()

	init {

		titleLabel.setAlignment(Align.center)
		// An empty cell as wide as the world minus 10 sets the dialog's minimum width before the
		// panel row.
		contentTable.add().width(WorldSize.width() - 10f).row()
		buttonTable.defaults().pad(20f)

		val table = Table()

		// The panel behind both radio rows is the atlas "button" patch tinted black at 0.2 alpha.
		val tablePrimaryRegion = main.assets.legalAtlas.createPatch("button")
		tablePrimaryRegion.setColor(Color(0f, 0f, 0f, 0.2f))
		table.background = NinePatchDrawable(tablePrimaryRegion)

		table.add(Label("NUMBER OF USER", main.assets.skin)).row()

		val userTable = Table()
		val userGroup = ButtonGroup<CheckBox>()
		// Radio idx stands for idx + 1 users, so the four radios offer 1 to 4 users.
		for (idx in 0 .. 3) {
			userTable.add(Label((idx + 1).toString(), main.assets.skin)).width(40f)
			val cb = CheckBox("", main.assets.skin, "default-radio")
			userTable.add(cb).width(50f).padRight(10f)
			userGroup.add(cb)

			// This runs before the listener is added, so restoring the saved choice neither
			// rewrites prefs nor rebuilds bot options. ButtonGroup checks the first radio added,
			// and this moves that check.
			if (idx == main.prefs.selectedPlayerIndex) cb.isChecked = true

			cb.addListener(object : ChangeListener() {
				override fun changed(event: ChangeEvent, actor: Actor) {
					// Events that arrive while no user radio is checked are skipped, so only a
					// real selection is saved.
					if (userGroup.checkedIndex > -1) {
						main.prefs.selectedPlayerIndex = userGroup.checkedIndex
						rebuildBotOptions(userGroup.checkedIndex)
						main.soundManager.playClick()
					}
				}
			})
		}

		table.add(userTable).height(40f).padBottom(30f).row()
		table.add(Label("NUMBER OF BOT", main.assets.skin)).row()

		// Builds the first bot row from the restored user choice before botTable joins the panel.
		rebuildBotOptions(userGroup.checkedIndex)
		table.add(botTable).height(40f).padBottom(20f).row()

		contentTable.add(table).row()

		val haltNode = CheckBox("HALT NODE", main.assets.skin)
		haltNode.isChecked = main.prefs.isHaltNode
		haltNode.addListener(object : ChangeListener() {
			override fun changed(event: ChangeEvent, actor: Actor) {
				main.prefs.isHaltNode = haltNode.isChecked
			}
		})
		contentTable.add(haltNode).height(70f).row()

		val continueButton = TextButton("CONTINUE", main.assets.skin)
		continueButton.addListener(object : ClickListener() {
			override fun clicked(event: InputEvent, x: Float, y: Float) {
				// A checkedIndex of 2 gives three users. The bot count is looked up through
				// botCounts because the radio index need not equal the count: with one user, the
				// first radio means one bot.
				GameTuning.playerCount = userGroup.checkedIndex + 1
				GameTuning.currentLevel = botCounts[botGroup.checkedIndex]

				hide()
				main.setScreen(main.gameScreen)
				main.soundManager.playClick()

				super.clicked(event, x, y)
			}
		})

		buttonTable.add(continueButton).width(200f).height(75f)

		pack()
		color.a = 0f
		// Set after pack(), so the fixed height of 400 replaces the packed height.
		height = 400f
	}

	override fun hide() {
		// The small native ad is hidden before the dialog's own hide; show turns it on before the
		// dialog appears.
		main.showNativeAd(false, DialogSize.SMALL)
		super.hide()
	}

	override fun result(result: Any?) {
		main.soundManager.playClick()
		(result as Callback).onResult()
	}

	override fun show(stage: Stage): Dialog {
		main.showNativeAd(true, DialogSize.SMALL)
		return super.show(stage)
	}

	fun rebuildBotOptions(userIndex: Int) {
		// The level set here matches the bot radio that ButtonGroup checks first: 1 bot when a
		// single user plays, 0 bots otherwise.
		if (userIndex == 0) {
			GameTuning.currentLevel = 1
		} else
			GameTuning.currentLevel = 0

		// All three are cleared together so that botCounts indexes keep matching botGroup.
		botTable.clear()
		botGroup.clear()
		botCounts.clear()
		for (bot in 0 until 4) {
			// at most four homes in all, and a single user (index 0) needs at least one bot
			if (bot + userIndex < 4 && (userIndex != 0 || bot != 0)) {
				botTable.add(Label(bot.toString(), main.assets.skin)).width(40f)
				botCounts.add(bot)

				val cb = CheckBox("", main.assets.skin, "default-radio")
				botTable.add(cb).width(50f).padRight(10f)
				botGroup.add(cb)

				cb.addListener(object : ChangeListener() {
					override fun changed(event: ChangeEvent, actor: Actor) {
						if (botGroup.checkedIndex > -1)
							main.soundManager.playClick()
					}
				})
			}
		}
	}
}
