/*
 * Builds one horizontal store row for an item: a centered title, the price, and either a BUY
 * button that starts a purchase or a BOUGHT label once the item is purchased.
 */
package app.purchase

import app.ludo.MainGame
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.utils.Align

class ItemRow(main: MainGame, inAppItem: InAppItem) : Table(main.assets.skin) {

  init {
    val titleLbl = Label(inAppItem.title, skin, "default-small")
    titleLbl.setAlignment(Align.center)
    add(titleLbl).width(160f).padRight(10f).padLeft(10f)

    val priceLbl = Label(inAppItem.price, skin, "default-small")
    priceLbl.setAlignment(Align.center)
    // Purchased rows use narrower price and action cells, 115 and 104 instead of 125 and 115.
    add(priceLbl).width(if (inAppItem.purchased) 115f else 125f).padRight(10f).padLeft(10f)

    val button: Actor

    // if already bought, show a label instead of the buy button
    if (inAppItem.purchased) {
      val bought = Label("BOUGHT", main.assets.skin, "default-small")
      button = bought
      bought.setAlignment(Align.center)
    } else {
      button = TextButton("BUY", skin)
      button.addListener(object : ClickListener() {
        override fun clicked(event: InputEvent, x: Float, y: Float) {
          // The purchase request only reaches the store if the manager is installed; otherwise the
          // click plays a sound and nothing else happens.
          main.soundManager.playClick()
          main.purchaseHandler.purchase(inAppItem)
          super.clicked(event, x, y)
        }
      })
    }

    add(button)
      .width(if (inAppItem.purchased) 104f else 115f)
      .height(60f).padLeft(10f).padRight(10f)
  }
}
