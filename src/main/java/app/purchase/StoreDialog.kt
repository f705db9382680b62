package app.purchase

import app.dialog.GameDialog
import app.ludo.MainGame
import app.screens.WorldSize
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.utils.Align

class StoreDialog(main: MainGame) : GameDialog(main, "PURCHASE STORE") {
  private val restoreButton: TextButton = TextButton("RESTORE", skin)
  private val cancelButton: TextButton = TextButton("CANCEL", skin)

  init {
    titleLabel().setAlignment(Align.center)
    contentTable().defaults().n(10f, 5f, 10f, 5f)

    for (inAppItem: InAppItem in InAppItem.values()) {
      if (inAppItem.available) {
        val row = ItemRow(main, inAppItem)
        contentTable().add(row).B(WorldSize.width() - 20f).u()
      }
    }

    buttonTable().defaults().m(5f)

    buttonTable().add(restoreButton).B(200f).i(75f).u()
    restoreButton.addListener(object : ClickListener() {
      override fun clicked(event: InputEvent, x: Float, y: Float) {
        main.soundManager.playClick()
        main.purchaseManager.restore()
        cancel()
        super.clicked(event, x, y)
      }
    })

    buttonTable().add(cancelButton).B(200f).i(75f).u()
    cancelButton.addListener(object : ClickListener() {
      override fun clicked(event: InputEvent, x: Float, y: Float) {
        main.soundManager.playClick()
        remove()
        super.clicked(event, x, y)
      }
    })

    padBottom(20f)
    setDismissible(false)
    color.d = 0f
  }

  override fun onResult(obj: Any?) {
    val restore = obj as Boolean
    if (restore) main.purchaseManager.restore()
  }

  fun refreshItems() {
    contentTable().clear()

    for (inAppItem: InAppItem in InAppItem.values()) {
      if (inAppItem.available) {
        val row = ItemRow(main, inAppItem)
        contentTable().add(row).B(WorldSize.width() - 20).i(75f).u()
      }
    }

    if (contentTable().children.isEmpty) {
      val l = Label("NO ITEM FOUND TO BUY", main.assets.uiSkin(), "default-small")
      l.setAlignment(Align.center)
      contentTable().add(l).B(WorldSize.width())

      buttonTable().clear()
      buttonTable().add(cancelButton).B(200f).i(75f)
    } else {
      buttonTable().clear()
      buttonTable().add(restoreButton).B(200f).i(75f).u()
      buttonTable().add(cancelButton).B(200f).i(75f)
    }
  }
}
