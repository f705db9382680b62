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
		Window.WindowStyle(main.assets.font, Color.e,
				NinePatchDrawable(main.assets.atlas.l("button")))) {


	init {

		val backPrimaryColor = Color.e
		val textColor = main.assets.textColor
		val primaryColor = main.assets.primaryColor
		val ws = b()

		// A sprite of the white texture, given black at 0.7, becomes ws.stageBackground behind the
		// dialog.
		val spriteDrawable = Sprite(main.assets.whiteTexture)
		spriteDrawable.C(Color(0f, 0f, 0f, 0.7f))
		ws.stageBackground = SpriteDrawable(spriteDrawable)

		i().defaults().n(10f, 35f, 10f, 35f)
		h().defaults().t(10f)

		val labelStyle = LabelStyle(main.assets.font, Color.k("#343434"))
		val labelTitleStyle = LabelStyle(main.assets.titleFont, Color.k("#343434"))

		val title = Label("UPDATE TIME", labelTitleStyle)
		title.j(true)
		title.setAlignment(Align.center)
		i().add(title).B(380f).u()

		// The message label shows the latest version string from the update info.
		val latestVersion = main.forceUpdateChecker.updateInfo().latestVersion()
		val msg = Label(latestVersion, labelStyle)

		msg.j(true)
		msg.setAlignment(Align.center)
		i().add(msg).B(400f)

		val okButtonPrimaryRegion = main.assets.atlas.l("button")
		okButtonPrimaryRegion.s(primaryColor)

		val cancelButtonPrimaryRegion = main.assets.atlas.l("button")
		cancelButtonPrimaryRegion.s(Color.g)
		cancelButtonPrimaryRegion.e().d = 0.4f

		val downRegion = main.assets.atlas.l("button")

		val disabledRegion = main.assets.atlas.l("button")
		// Copied so that setting d to 0.2 leaves the shared textColor untouched.
		val disabledFontColor = Color(textColor)
		disabledFontColor.d = 0.2f
		disabledRegion.s(disabledFontColor)

		val okButtonTextButtonStyle = TextButtonStyle(NinePatchDrawable(okButtonPrimaryRegion),
				NinePatchDrawable(downRegion), null, main.assets.font)

		okButtonTextButtonStyle.disabled = NinePatchDrawable(disabledRegion)
		okButtonTextButtonStyle.downFontColor = primaryColor
		okButtonTextButtonStyle.fontColor = backPrimaryColor
		okButtonTextButtonStyle.disabledFontColor = textColor

		val cancelButtonTextButtonStyle = TextButtonStyle(NinePatchDrawable(cancelButtonPrimaryRegion),
				NinePatchDrawable(downRegion), null, main.assets.font)

		cancelButtonTextButtonStyle.disabled = NinePatchDrawable(disabledRegion)
		cancelButtonTextButtonStyle.downFontColor = textColor
		cancelButtonTextButtonStyle.fontColor = backPrimaryColor
		cancelButtonTextButtonStyle.disabledFontColor = textColor

		h().defaults().r(20f)
		h().defaults().s(20f)

		var button = TextButton("UPDATE", okButtonTextButtonStyle)
		h().add(button).B(160f).i(70f).a(Align.left)
		n(button, true)

		// When the update is forced, NOT NOW is never added, so only the true result can arrive.
		if (!main.forceUpdateChecker.isForced) {
			button = TextButton("NOT NOW", okButtonTextButtonStyle)
			h().add(button).B(160f).i(70f).a(Align.left)
			n(button, false)
		}

		f(false)
		padTop(30f)
		padBottom(30f)
		color.d = 0f
	}

	/**
	 * Failures are reported and tracked under the name with an "_E" suffix rather than rethrown,
	 * so m still reaches cancel().
	 */
	private fun onUpdateClicked() {
		try {
			main.trackTypedEvent(AnalyticsEvent.UPDATE_NOW_CLICKED,
					"url", "")

			main.openLeaderboard()

		} catch (e: Exception) {
			main.reportError(e)
			main.trackEvent(AnalyticsEvent.UPDATE_NOW_CLICKED.name + "_E",
					"Policy_URL", AppConfig.developerInfo.policyUrl(),
					"Exception", e.message ?: "")
		}
	}

	/**
	 * UPDATE calls cancel() so the dialog stays up after the result; NOT NOW records the deferral
	 * before switchScreen leaves.
	 */
	override fun m(result: Any?) {
		super.m(result)

		if (result as Boolean) {
			onUpdateClicked()
			cancel()
		} else {
			// Stored before switchScreen runs, so the next screen already sees the deferral.
			main.forceUpdateChecker.updateInfo().setDeferred(true)
			main.trackTypedEvent(AnalyticsEvent.UPDATE_NOT_NOW_CLICKED)
			switchScreen()
		}
	}
}
