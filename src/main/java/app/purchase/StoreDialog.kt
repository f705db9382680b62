/*
 * Modal store dialog listing one ItemRow per available InAppItem, with RESTORE and CANCEL buttons.
 * refreshItems rebuilds the rows from the current enum state, so it must be called after the
 * availability or purchased flags change; when no item is available, only CANCEL remains.
 */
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
    titleLabel.setAlignment(Align.center)
    contentTable.defaults().pad(10f, 5f, 10f, 5f)

    // Items not marked available by the install callback are skipped, so the rows depend on
    // install having finished.
    for (inAppItem: InAppItem in InAppItem.values()) {
      if (inAppItem.available) {
        val row = ItemRow(main, inAppItem)
        contentTable.add(row).width(WorldSize.width() - 20f).row()
      }
    }

    buttonTable.defaults().pad(5f)

    buttonTable.add(restoreButton).width(200f).height(75f).row()
    restoreButton.addListener(object : ClickListener() {
      override fun clicked(event: InputEvent, x: Float, y: Float) {
        main.soundManager.playClick()
        main.purchaseHandler.restore()
        cancel()
        super.clicked(event, x, y)
      }
    })

    buttonTable.add(cancelButton).width(200f).height(75f).row()
    cancelButton.addListener(object : ClickListener() {
      override fun clicked(event: InputEvent, x: Float, y: Float) {
        main.soundManager.playClick()
        remove()
        super.clicked(event, x, y)
      }
    })

    padBottom(20f)
    isModal = true
    color.a = 0f
  }

  /**
   * The result object is cast to Boolean, so a non-Boolean value throws; true starts a restore.
   */
  override fun result(obj: Any?) {
    val restore = obj as Boolean
    if (restore) main.purchaseHandler.restore()
  }

  fun refreshItems() {
    // Clearing first avoids duplicate rows when this is called repeatedly, e.g. after each
    // successful purchase.
    contentTable.clear()

    for (inAppItem: InAppItem in InAppItem.values()) {
      if (inAppItem.available) {
        val row = ItemRow(main, inAppItem)
        contentTable.add(row).width(WorldSize.width() - 20).height(75f).row()
      }
    }

    // Empty content means no item is available, so a message replaces the rows and the restore
    // button is dropped.
    if (contentTable.children.isEmpty) {
      val emptyLabel = Label("NO ITEM FOUND TO BUY", main.assets.skin, "default-small")
      emptyLabel.setAlignment(Align.center)
      contentTable.add(emptyLabel).width(WorldSize.width())

      buttonTable.clear()
      buttonTable.add(cancelButton).width(200f).height(75f)
    } else {
      buttonTable.clear()
      buttonTable.add(restoreButton).width(200f).height(75f).row()
      buttonTable.add(cancelButton).width(200f).height(75f)
    }
  }
}
