/*
 * Builds a modal scene2d dialog that explains the tracking permission request, showing
 * TrackingState's message above the explanation and a single CONTINUE button. The button's result
 * object is true, so pressing it runs result, which removes the dialog, stores that the prompt was
 * shown, sets TrackingState.status to AUTHORIZED and turns analytics on. The dialog starts at zero
 * alpha, so it stays invisible until something raises its alpha.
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

class PermissionPromptDialog(private val main: MainGame): Dialog(
  "",
  Window.WindowStyle(main.assets.font24, Color.WHITE, NinePatchDrawable(main.assets.legalAtlas.createPatch("button")))
) {

  init {
    val accentColor = main.assets.ambienceColor

    // The pixel texture, tinted black at 0.7 alpha, becomes the stage background drawn behind the
    // dialog to dim the rest of the screen.
    val bg = Sprite(main.assets.pixelTexture)
    bg.setColor(Color(0f,0f,0f, 0.7f))
    style.stageBackground = SpriteDrawable(bg)

    val padVertical = 10f
    val padHorizontal = 35f
    // Every content cell gets 10 above and below and 35 at each side.
    contentTable.defaults().pad(padVertical, padHorizontal, padVertical, padHorizontal)

    buttonTable.defaults().padTop(20f)

    val messageStyle = Label.LabelStyle(main.assets.font24, Color.valueOf("#343434"))
    val labelStyle = Label.LabelStyle(main.assets.font32, Color.valueOf("#343434"))
    // The label text comes from TrackingState, whose initialize appends the iOS version to it.
    val versionLabel = Label(TrackingState.TrackingActions.getMessage(), labelStyle)
    versionLabel.setWrap(true)
    versionLabel.setAlignment(Align.center)
    contentTable.add(versionLabel).width(390f).row()

    val msg = Label("""
      This version of iOS requires us to ask permission to show personalized and relevant ads to you. Tap 'Allow' on the next screen to give permission to show ads that are more relevant to you.
      
      If disabled, you will still see ads, but these ads may not be as relevant to you.
    """.trimIndent(), messageStyle)
    msg.setWrap(true)
    msg.setAlignment(Align.center)
    contentTable.add(msg).width(400f)

    // Up, down and disabled each get their own patch, so tinting one leaves the others alone; only
    // up and disabled are tinted.
    val up = main.assets.legalAtlas.createPatch("button")
    up.setColor(accentColor)

    val down = main.assets.legalAtlas.createPatch("button")

    val disabledPatch = main.assets.legalAtlas.createPatch("button")
    // This copies the colour, so changing disabledColor leaves main.assets.greyColor untouched.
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

    val continueBtn = TextButton("CONTINUE", btnStyle)
    buttonTable.add(continueBtn).width(160f).height(70f).align(Align.left)
    // Pressing this button calls result with true.
    setObject(continueBtn, true)

    setMovable(false)

    padTop(30f)
    padBottom(30f)
    color.a = 0f
  }

  /**
   * The cast throws if value is null or not a Boolean. Only true removes the dialog, records that
   * the prompt was shown, marks tracking authorised (so loading goes on) and enables analytics.
   * Other values get only the base handling.
   */
  override fun result(value: Any?) {
    super.result(value)
    if(value as Boolean) {
      color.a = 0f
      remove()
      main.prefs.setPromptShown(true)
      TrackingState.status = AuthorizationStatus.AUTHORIZED
      main.setAnalyticsEnabled(true)
    }
  }
}
