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
    val white = main.assets.accentColor
    val black = main.assets.mutedColor
    val dialogStyle = style

    val bg = Sprite(main.assets.pixelTexture)
    bg.setColor(Color(0f,0f,0f, 0.7f))
    dialogStyle.stageBackground = SpriteDrawable(bg)

    val padLeft = 10f
    val padRight = 35f
    contentTable.defaults().pad(padLeft, padRight, padLeft, padRight)

    buttonTable.defaults().pad(20f, 10f, 0f, 10f)

    // trimIndent drops the shared indent and the outer blank lines around the single line.
    val msg = Label("""
      To receive relevant Ads to your interests, please enable Tracking in your Apple iOS settings.
    """.trimIndent(), Label.LabelStyle(main.assets.regularFont, Color.valueOf("#343434")))
    msg.wrap = true
    msg.setAlignment(Align.center)
    contentTable.add(msg).width(400f)

    val up = main.assets.legalAtlas.createPatch("button")
    up.setColor(white)

    val down = main.assets.legalAtlas.createPatch("button")

    val check = main.assets.legalAtlas.createPatch("button")
    // This copies the colour, so main.assets.mutedColor is not changed.
    val checkColor = Color(black)
    checkColor.a = 0.2f
    check.setColor(checkColor)

    val btnStyle = TextButton.TextButtonStyle(
      NinePatchDrawable(up),
      NinePatchDrawable(down),
      null,
      main.assets.regularFont
    )
    btnStyle.disabled = NinePatchDrawable(check)
    btnStyle.downFontColor = white
    btnStyle.fontColor = Color.WHITE
    btnStyle.disabledFontColor = black

    val continueBtn = TextButton("iOS SETTINGS", btnStyle)
    buttonTable.add(continueBtn).width(190f).height(70f).align(Align.left)
    setObject(continueBtn, true)

    val continueNowBtn = TextButton("NOT NOW", btnStyle)
    buttonTable.add(continueNowBtn).width(190f).height(70f).align(Align.right)
    setObject(continueNowBtn, false)

    isMovable = false

    padTop(30f)
    padBottom(30f)
    color.a = 0f
  }

  /**
   * The click plays before the cast, so it sounds even when a null or non-Boolean value then
   * throws. Only true opens main.shareApp and cancels the dialog. Any other value does nothing
   * further.
   */
  override fun result(value: Any?) {
    super.result(value)
    main.soundManager.playClick()
    if(value as Boolean) {
      main.shareApp()
      cancel()
    }
  }
}
