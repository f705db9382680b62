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

class PermissionPromptDialog(private val main: MainGame): Dialog(
  "",
  Window.WindowStyle(main.assets.regularFont, Color.e, j_2(main.assets.atlas.l("button")))
) {

  init {
    val white = main.assets.accentColor
    val black = main.assets.mutedColor
    val dialogStyle = b()

    // Backdrop drawable built from the overlay texture.
    val bg = e_2(main.assets.overlayTexture)
    bg.C(Color(0f,0f,0f, 0.7f))
    dialogStyle.stageBackground = m_2(bg)

    val padLeft = 10f
    val padRight = 35f
    i().defaults().n(padLeft, padRight, padLeft, padRight)

    h().defaults().t(20f)

    // Both labels use the same hex grey and differ only in font.
    val bigBlack = Label.LabelStyle(main.assets.regularFont, Color.valueOf("#343434"))
    val labelStyle = Label.LabelStyle(main.assets.largeFont, Color.valueOf("#343434"))
    val m = Label(TrackingState.TrackingActions.getMessage(), labelStyle)
    m.j(true)
    // 1 is libGDX's Align.center.
    m.setAlignment(1)
    i().add(m).B(390f).u()

    // trimIndent drops the shared indent and the outer blank lines. The inner blank line is kept
    // as a paragraph break.
    val msg = Label("""
      This version of iOS requires us to ask permission to show personalized and relevant ads to you. Tap 'Allow' on the next screen to give permission to show ads that are more relevant to you.
      
      If disabled, you will still see ads, but these ads may not be as relevant to you.
    """.trimIndent(), bigBlack)
    msg.j(true)
    msg.setAlignment(1)
    i().add(msg).B(400f)

    val up = main.assets.atlas.l("button")
    up.s(white)

    val down = main.assets.atlas.l("button")

    val check = main.assets.atlas.l("button")
    // This copies the colour, so changing checkColor leaves main.assets.mutedColor untouched.
    val checkColor = Color(black)
    checkColor.d = 0.2f
    check.s(checkColor)

    // No checked drawable is given.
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

    val continueBtn = TextButton("CONTINUE", btnStyle)
    h().add(continueBtn).B(160f).i(70f).a(8)
    n(continueBtn, true)

    f(false)

    val dht = 30f
    padTop(dht)
    padBottom(dht)
    color.d = 0f
  }

  /**
   * The cast throws if value is null or not a Boolean. Only true removes the dialog, records that
   * the prompt was shown and enables analytics. Other values get only the base handling.
   */
  override fun m(value: Any?) {
    super.m(value)
    if(value as Boolean) {
      color.d = 0f
      remove()
      main.prefs.setPromptShown(true)
      main.setAnalyticsEnabled(true)
    }
  }
}
