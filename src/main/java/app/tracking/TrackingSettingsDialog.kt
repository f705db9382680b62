package app.tracking

import app.ludo.MainGame
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.e_2
import com.badlogic.gdx.scenes.scene2d.ui.Dialog
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.ui.Window
import com.badlogic.gdx.scenes.scene2d.utils.j_2
import com.badlogic.gdx.scenes.scene2d.utils.m_2

class TrackingSettingsDialog(private val main: MainGame): Dialog(
  "",
  Window.WindowStyle(main.assets.regularFont, Color.e, j_2(main.assets.atlas.l("button")))
) {

  init {
    val white = main.assets.accentColor
    val black = main.assets.mutedColor
    val dialogStyle = b()

    val bg = e_2(main.assets.overlayTexture)
    bg.C(Color(0f,0f,0f, 0.7f))
    dialogStyle.stageBackground = m_2(bg)

    val padLeft = 10f
    val padRight = 35f
    i().defaults().n(padLeft, padRight, padLeft, padRight)

    h().defaults().n(20f, 10f, 0f, 10f)

    // trimIndent drops the shared indent and the outer blank lines around the single line.
    val msg = Label("""
      To receive relevant Ads to your interests, please enable Tracking in your Apple iOS settings.
    """.trimIndent(), Label.LabelStyle(main.assets.regularFont, Color.valueOf("#343434")))
    msg.j(true)
    // 1 is libGDX's Align.center.
    msg.setAlignment(1)
    i().add(msg).B(400f)

    val up = main.assets.atlas.l("button")
    up.s(white)

    val down = main.assets.atlas.l("button")

    val check = main.assets.atlas.l("button")
    // This copies the colour, so main.assets.mutedColor is not changed.
    val checkColor = Color(black)
    checkColor.d = 0.2f
    check.s(checkColor)

    val btnStyle = TextButton.TextButtonStyle(
      j_2(up),
      j_2(down),
      null,
      main.assets.regularFont
    )
    btnStyle.disabled = j_2(check)
    btnStyle.downFontColor = white
    btnStyle.fontColor = Color.e
    btnStyle.disabledFontColor = black

    val continueBtn = TextButton("iOS SETTINGS", btnStyle)
    h().add(continueBtn).B(190f).i(70f).a(8)
    n(continueBtn, true)

    val continueNowBtn = TextButton("NOT NOW", btnStyle)
    h().add(continueNowBtn).B(190f).i(70f).a(16)
    n(continueNowBtn, false)

    f(false)

    padTop(30f)
    padBottom(30f)
    color.d = 0f
  }

  /**
   * The click plays before the cast, so it sounds even when a null or non-Boolean value then
   * throws. Only true opens main.shareApp and cancels the dialog. Any other value does nothing
   * further.
   */
  override fun m(value: Any?) {
    super.m(value)
    main.soundManager.playClick()
    if(value as Boolean) {
      main.shareApp()
      cancel()
    }
  }
}
