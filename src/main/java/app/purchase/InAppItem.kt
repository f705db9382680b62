/*
 * Describes each in-app offer; price, availability and purchased state are mutable fields that the
 * purchase handler updates at runtime.
 */
package app.purchase

import com.badlogic.gdx.pay.OfferType

enum class InAppItem(
  val title: String,
  var price: String,
  val identifier: String,
  var available: Boolean,
  val type: OfferType,
  var purchased: Boolean
) {
  REMOVE_ADS(
    "REMOVE ADS", "150",
    "com.fewargs.miniludo.removeads", false, OfferType.ENTITLEMENT, false
  ),
  INVALID(
    "INVALID", "150",
    "com.fewargs", false, OfferType.ENTITLEMENT, false
  )
}
