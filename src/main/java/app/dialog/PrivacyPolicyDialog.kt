package app.dialog

import app.analytics.AnalyticsEvent
import app.ludo.AppConfig
import app.ludo.MainGame
import app.platform.GdxApp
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

class PrivacyPolicyDialog(private val main: MainGame, private val switchScreen: () -> Unit) : Dialog("",
		Window.WindowStyle(main.assets.font, Color.e, NinePatchDrawable(main.assets.atlas.l("button")))) {


	init {

		val backPrimaryColor = Color.e
		val textColor = main.assets.textColor
		val primaryColor = main.assets.primaryColor
		val ws = b()

		val spriteDrawable = Sprite(main.assets.whiteTexture)
		spriteDrawable.C(Color(0f, 0f, 0f, 0.7f))
		ws.stageBackground = SpriteDrawable(spriteDrawable)

		i().defaults().n(10f, 35f, 10f, 35f)
		h().defaults().t(10f)


		val labelStyle = LabelStyle(main.assets.font, Color.k("#343434"))
		val labelTitleStyle = LabelStyle(main.assets.titleFont, Color.k("#343434"))

		val title = Label("Welcome, Please Read!", labelTitleStyle)
		title.j(true)
		title.setAlignment(Align.center)
		i().add(title).B(380f).u()

		val msg = Label("We've recently updated our privacy policy to make it more clear what data we collect and how we use it to improve our services. Please review updated version of our privacy policy.", labelStyle)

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

		var button = TextButton("REVIEW", okButtonTextButtonStyle)
		h().add(button).B(160f).i(70f).a(Align.left)
		n(button, true)

		// Both buttons share okButtonTextButtonStyle.
		button = TextButton("CONTINUE", okButtonTextButtonStyle)
		h().add(button).B(160f).i(70f).a(Align.left)
		n(button, false)

		f(false)
		padTop(30f)
		padBottom(30f)
		color.d = 0f
	}

	/**
	 * Failures are reported and tracked with the "_E" suffix rather than rethrown, so m still
	 * reaches cancel() and the dialog stays up.
	 */
	private fun onReviewClicked() {
		try {
			main.trackTypedEvent(AnalyticsEvent.PRIVACY_POLICY_REVIEWED,
					"Policy_URL", AppConfig.developerInfo.policyUrl())

			val developerInfo = AppConfig.developerInfo
			GdxApp.platform.openUrl(developerInfo.policyUrl())

		} catch (e: Exception) {
			main.reportError(e)
			main.trackEvent(AnalyticsEvent.REVIEW_POLICY_EXCEPTION.name + "_E",
					"Policy_URL", AppConfig.developerInfo.policyUrl(),
					"Exception", e.message ?: "")
		}
	}

	/**
	 * REVIEW opens the policy and calls cancel() to keep the dialog showing; CONTINUE records
	 * acceptance and moves on.
	 */
	override fun m(result: Any?) {
		super.m(result)

		if (result as Boolean) {
			onReviewClicked()
			cancel()
		} else {
			main.trackTypedEvent(AnalyticsEvent.PRIVACY_POLICY_AGREED)
			// Saved before switchScreen so that acceptance is already stored when the next screen
			// starts.
			main.prefs.setPrivacyAccepted(true)

			switchScreen()
		}
	}
}
