/*
 * Builds a modal scene2d dialog asking the user to enable tracking in the iOS settings. It has an
 * iOS SETTINGS button that yields true and a NOT NOW button that yields false. result plays a
 * click for either choice, and only true calls main.shareApp and then cancel. The layout and
 * button styling follow PermissionPromptDialog, but with two 190-wide buttons instead of one.
 */
package app.tracking

import app.ludo.MainGame
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.scenes.scene2d.ui.Dialog
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.ui.Window
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable
import com.badlogic.gdx.utils.Align

class TrackingSettingsDialog(private val main: MainGame): Dialog(
  "",
  Window.WindowStyle(main.assets.font24, Color.WHITE, NinePatchDrawable(main.assets.legalAtlas.createPatch("button")))
) {

  init {
    val accentColor = main.assets.ambienceColor

    val bg = Sprite(main.assets.pixelTexture)
    bg.setColor(Color(0f,0f,0f, 0.7f))
    style.stageBackground = SpriteDrawable(bg)

    val padVertical = 10f
    val padHorizontal = 35f
    contentTable.defaults().pad(padVertical, padHorizontal, padVertical, padHorizontal)

    // Padding of 20 above and 10 at each side keeps the two buttons apart.
    buttonTable.defaults().pad(20f, 10f, 0f, 10f)

    val msg = Label("""
      To receive relevant Ads to your interests, please enable Tracking in your Apple iOS settings.
    """.trimIndent(), Label.LabelStyle(main.assets.font24, Color.valueOf("#343434")))
    msg.wrap = true
    msg.setAlignment(Align.center)
    contentTable.add(msg).width(400f)

    val up = main.assets.legalAtlas.createPatch("button")
    up.setColor(accentColor)

    val down = main.assets.legalAtlas.createPatch("button")

    val disabledPatch = main.assets.legalAtlas.createPatch("button")
    // This copies the colour, so main.assets.greyColor is not changed.
    val disabledColor = Color(main.assets.greyColor)
    disabledColor.a = 0.2f
    disabledPatch.setColor(disabledColor)

    val btnStyle = TextButton.TextButtonStyle(
      NinePatchDrawable(up),
      NinePatchDrawable(down),
      null,
      main.assets.font24
    )
    btnStyle.disabled = NinePatchDrawable(disabledPatch)
    btnStyle.downFontColor = accentColor
    btnStyle.fontColor = Color.WHITE
    btnStyle.disabledFontColor = main.assets.greyColor

    val settingsBtn = TextButton("iOS SETTINGS", btnStyle)
    buttonTable.add(settingsBtn).width(190f).height(70f).align(Align.left)
    setObject(settingsBtn, true)

    val notNowBtn = TextButton("NOT NOW", btnStyle)
    buttonTable.add(notNowBtn).width(190f).height(70f).align(Align.right)
    setObject(notNowBtn, false)

    isMovable = false

    padTop(30f)
    padBottom(30f)
    color.a = 0f
  }

  /**
   * The cast throws when value is null or not a Boolean; false gets only the base handling and the
   * click.
   */
  override fun result(value: Any?) {
    super.result(value)
    main.soundManager.playClick()
    if(value as Boolean) {
      main.shareApp()
      // cancel keeps the base Dialog from hiding after this result, so the dialog stays open after
      // iOS SETTINGS, while NOT NOW lets it hide.
      cancel()
    }
  }
}
