/*
 * Prompts the player to update, showing the message from the force-update remote config. UPDATE
 * (true) logs a click, opens the store page through onUpdateClicked and calls cancel(), so the
 * dialog stays up. NOT NOW (false) appears only when remoteConfig reports the version as
 * supported. It marks the force-update prompt dismissed, logs the choice and calls switchScreen.
 * With an unsupported version, UPDATE is the sole button.
 */
package app.dialog

import app.analytics.AnalyticsEvent
import app.ludo.AppConfig
import app.ludo.MainGame
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.scenes.scene2d.ui.Dialog
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle
import com.badlogic.gdx.scenes.scene2d.ui.Window
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable
import com.badlogic.gdx.utils.Align

class UpdatePolicyDialog(private val main: MainGame, private val switchScreen: () -> Unit) : Dialog("",
		Window.WindowStyle(main.assets.font24, Color.WHITE,
				NinePatchDrawable(main.assets.legalAtlas.createPatch("button")))) {


	init {

		val backPrimaryColor = Color.WHITE
		val textColor = main.assets.greyColor
		val primaryColor = main.assets.ambienceColor

		// A sprite of the white texture, given black at 0.7, becomes style.stageBackground behind the
		// dialog.
		val spriteDrawable = Sprite(main.assets.pixelTexture)
		spriteDrawable.setColor(Color(0f, 0f, 0f, 0.7f))
		style.stageBackground = SpriteDrawable(spriteDrawable)

		// Each content cell gets 10 above and below and 35 on the left and right.
		contentTable.defaults().pad(10f, 35f, 10f, 35f)
		buttonTable.defaults().padTop(10f)

		val labelStyle = LabelStyle(main.assets.font24, Color.valueOf("#343434"))
		val labelTitleStyle = LabelStyle(main.assets.font32, Color.valueOf("#343434"))

		val title = Label("UPDATE TIME", labelTitleStyle)
		title.setWrap(true)
		title.setAlignment(Align.center)
		// Wrapping with a fixed width of 380 lets a long title break onto several centred lines.
		contentTable.add(title).width(380f).row()

		// The message label shows the force-update config's update message.
		val updateMessage = main.remoteConfig.forceUpdate.getUpdateMessage()
		// The text comes from remote config, so its length varies; wrapping at width 400 keeps it
		// inside the dialog.
		val msg = Label(updateMessage, labelStyle)

		msg.setWrap(true)
		msg.setAlignment(Align.center)
		contentTable.add(msg).width(400f)

		// Each createPatch call returns its own NinePatch, so the tints below do not affect one
		// another.
		val okButtonPrimaryRegion = main.assets.legalAtlas.createPatch("button")
		okButtonPrimaryRegion.setColor(primaryColor)

		val cancelButtonPrimaryRegion = main.assets.legalAtlas.createPatch("button")
		cancelButtonPrimaryRegion.setColor(Color.GRAY)
		cancelButtonPrimaryRegion.color.a = 0.4f

		val downRegion = main.assets.legalAtlas.createPatch("button")

		val disabledRegion = main.assets.legalAtlas.createPatch("button")
		// Copied so that setting a to 0.2 leaves the shared textColor untouched.
		val disabledFontColor = Color(textColor)
		disabledFontColor.a = 0.2f
		disabledRegion.setColor(disabledFontColor)

		// The arguments are the up, down and checked drawables plus the font; pressed buttons use
		// the untinted down patch.
		val okButtonTextButtonStyle = TextButtonStyle(NinePatchDrawable(okButtonPrimaryRegion),
				NinePatchDrawable(downRegion), null, main.assets.font24)

		okButtonTextButtonStyle.disabled = NinePatchDrawable(disabledRegion)
		okButtonTextButtonStyle.downFontColor = primaryColor
		okButtonTextButtonStyle.fontColor = backPrimaryColor
		okButtonTextButtonStyle.disabledFontColor = textColor

		val cancelButtonTextButtonStyle = TextButtonStyle(NinePatchDrawable(cancelButtonPrimaryRegion),
				NinePatchDrawable(downRegion), null, main.assets.font24)

		cancelButtonTextButtonStyle.disabled = NinePatchDrawable(disabledRegion)
		cancelButtonTextButtonStyle.downFontColor = textColor
		cancelButtonTextButtonStyle.fontColor = backPrimaryColor
		cancelButtonTextButtonStyle.disabledFontColor = textColor

		// Both calls set the same defaults cell, so each button gets 20 on either side.
		buttonTable.defaults().padLeft(20f)
		buttonTable.defaults().padRight(20f)

		var button = TextButton("UPDATE", okButtonTextButtonStyle)
		buttonTable.add(button).width(160f).height(70f).align(Align.left)
		setObject(button, true)

		// For an unsupported version no button returns false, so the dialog never reaches
		// switchScreen through its buttons.
		if (!main.remoteConfig.isVersionUnsupported()) {
			button = TextButton("NOT NOW", okButtonTextButtonStyle)
			buttonTable.add(button).width(160f).height(70f).align(Align.left)
			setObject(button, false)
		}

		setMovable(false)
		padTop(30f)
		padBottom(30f)
		color.a = 0f
	}

	/**
	 * Failures are reported and tracked under the name with an "_E" suffix rather than rethrown,
	 * so result still reaches cancel().
	 */
	private fun onUpdateClicked() {
		try {
			main.trackTypedEvent(AnalyticsEvent.UPDATE_NOW_CLICKED,
					"url", "")

			// openStorePage sits inside the try, so a failure there is reported and tracked too.
			main.openStorePage()

		} catch (e: Exception) {
			main.reportError(e)
			// The failure event reuses the click event's name with _E and carries the privacy URL
			// under Policy_URL and the message under Exception.
			main.trackEvent(AnalyticsEvent.UPDATE_NOW_CLICKED.name + "_E",
					"Policy_URL", AppConfig.developer.privacyUrl,
					"Exception", e.message ?: "")
		}
	}

	override fun result(result: Any?) {
		super.result(result)

		if (result as Boolean) {
			onUpdateClicked()
			// cancel() stops Dialog from hiding itself after result, so the prompt stays up after
			// UPDATE.
			cancel()
		} else {
			// The dismissal is recorded before switchScreen is called.
			main.remoteConfig.forceUpdate.setDismissed(true)
			main.trackTypedEvent(AnalyticsEvent.UPDATE_NOT_NOW_CLICKED)
			switchScreen()
		}
	}
}
