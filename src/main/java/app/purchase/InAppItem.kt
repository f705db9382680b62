package app.purchase

import com.badlogic.gdx.pay.OfferType as i_2

enum class InAppItem(
  val title: String,
  var price: String,
  val identifier: String,
  var available: Boolean,
  val type: i_2,
  var purchased: Boolean
) {
  REMOVE_ADS(
    "REMOVE ADS", "150",
    "com.fewargs.miniludo.removeads", false, i_2.ENTITLEMENT, false
  ),
  INVALID(
    "INVALID", "150",
    "com.fewargs", false, i_2.ENTITLEMENT, false
  )
}
