/*
 * Wraps a gdx-pay PurchaseManager. install registers every InAppItem as an offer and attaches an
 * observer that fills in prices and availability, sends purchases and restores into
 * handlePurchase, and reports errors. Store identifiers from transactions are mapped back to enum
 * entries through findItem, and unknown ones become INVALID. Buying and restoring do nothing until
 * the manager reports installed, so install must run first.
 */
package app.purchase

import app.ludo.AppConfig
import app.ludo.MainGame
import app.analytics.AnalyticsEvent
import app.types.StoreType
import com.badlogic.gdx.Application
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.pay.Information
import com.badlogic.gdx.pay.Offer
import com.badlogic.gdx.pay.PurchaseManager
import com.badlogic.gdx.pay.PurchaseManagerConfig
import com.badlogic.gdx.pay.PurchaseObserver
import com.badlogic.gdx.pay.Transaction

class PurchaseHandler(val manager: PurchaseManager) {
  private val tag = PurchaseHandler::class.java.simpleName
  private var installing = false

  /**
   * Play Store and App Store prices get the currency code appended, e.g. localPricing "1.99" with
   * code "USD" becomes "1.99 USD"; Amazon and any other store show localPricing alone.
   */
  fun formatPrice(information: Information) : String {
    return when (AppConfig.store) {
      StoreType.PLAY_STORE -> "${information.localPricing} ${information.priceCurrencyCode}"
      StoreType.AMAZON -> information.localPricing
      StoreType.APP_STORE -> "${information.localPricing} ${information.priceCurrencyCode}"
      else -> information.localPricing
    }
  }

  /**
   * Linear scan over the enum; an identifier that matches no entry yields INVALID rather than
   * null.
   */
  fun findItem(identifier: String) : InAppItem {
    for( item in InAppItem.values()) {
      if (item.identifier == identifier) return item
    }

    return InAppItem.INVALID
  }

  fun handlePurchase(main: MainGame, inAppItem: InAppItem, restored: Boolean) {
    if (!AppConfig.buildVariant.isRelease()) Gdx.app.log(tag, "handlePurchase " + inAppItem.identifier)

    // INVALID items are not tracked, so analytics only records known identifiers.
    if (inAppItem != InAppItem.INVALID) {
      if (restored) main.trackTypedEvent(AnalyticsEvent.PURCHASE_RESTORE, "identifier", inAppItem.identifier)
      else main.trackTypedEvent(AnalyticsEvent.PURCHASE_SUCCESS, "identifier", inAppItem.identifier)
    }

    when (inAppItem) {
      InAppItem.REMOVE_ADS -> {
        main.disableAds()
        // Marking the item purchased before refreshing the store panel makes the rebuilt row show
        // BOUGHT instead of BUY.
        inAppItem.purchased = true
        main.settingsScreen.storePanel.refreshItems()
        main.logMessage(if (restored) "Purchase restored successfully." else "Successfully purchased.")
      }

      InAppItem.INVALID -> { // nothing
      }
    }
  }

  fun install(main: MainGame) {
    installing = true
    // create a product list and fill with data
    val list = PurchaseManagerConfig()
    for (inAppItem in InAppItem.values()) {
      list.addOffer(Offer()
        .setType(inAppItem.type)
        .setIdentifier(inAppItem.identifier)
      )
    }

    // listen for events
    val listener = object : PurchaseObserver {
      override fun handlePurchaseError(error: Throwable) {
        main.reportError(error)
        if (!AppConfig.buildVariant.isRelease()) Gdx.app.log( "HandlePurchase Error", error.message)
      }

      override fun handlePurchase(purchase: Transaction) {
        val identifier: String = purchase.identifier
        val inAppItem: InAppItem = findItem(identifier)
        handlePurchase(main, inAppItem, false)
      }

      override fun handleInstallError(error: Throwable) {
        main.reportError(error)
        if (!AppConfig.buildVariant.isRelease()) Gdx.app.log( "handleInstallError ", error.message)
      }

      override fun handleInstall() {
        for (item in InAppItem.values()) {
          // Items with no information, or with UNAVAILABLE, are flagged unavailable, which hides
          // them from the store dialog.
          val information : Information? = manager.getInformation(item.identifier)

          if (information != null && information != Information.UNAVAILABLE) {
            item.price = formatPrice(information)
            item.available = true
          } else {
            item.available = false
          }
        }

        // Outside iOS, a restore runs automatically after install until prefs report it done.
        if (Gdx.app.type != Application.ApplicationType.iOS && !main.prefs.isRestoreDone()) {
          manager.purchaseRestore()
        }
      }

      // Restored transactions go through the same path as purchases but with restored set, which
      // changes the analytics event and the message.
      override fun handleRestore(transactions: Array<Transaction>) {
        for (purchase in transactions) {
          val identifier = purchase.identifier
          val inAppItem: InAppItem = findItem(identifier)
          handlePurchase(main, inAppItem, true)
        }
      }

      override fun handlePurchaseCanceled() { main.logMessage("Purchase cancelled.") }
      override fun handleRestoreError(error: Throwable) {
        main.reportError(error)
        if (!AppConfig.buildVariant.isRelease()) Gdx.app.log("Error during restore:", error.message)
      }
    }
    manager.install(listener, list, true)
  }

  /**
   * When the manager is not installed, the request is dropped silently.
   */
  fun purchase(inAppItem: InAppItem) {
    //check to confirm we are ready to make a purchase
    if (manager.installed()) {
      manager.purchase(inAppItem.identifier)
    }

  }

  fun restore() {
    //check to confirm we are ready to make a purchase
    if (manager.installed()) {
      manager.purchaseRestore()
    }
  }
}
