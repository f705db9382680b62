package app.purchase

import app.ludo.AppConfig
import app.ludo.MainGame
import app.types.AnalyticsEvent
import app.types.StoreType
import p1.c_2
import p1.i_2
import p2.d_2
import p2.h_2
import p2.j_2
import p2.k_2
import p2.l_2
import p2.m_2

class PurchaseHandler(val manager: j_2) {
  private val tag = PurchaseHandler::class.java.simpleName
  private var installing = false

  fun formatPrice(information: d_2) : String {
    return when (AppConfig.store) {
      StoreType.PLAY_STORE -> "${information.a()} ${information.b()}"
      StoreType.AMAZON -> information.a()
      StoreType.APP_STORE -> "${information.a()} ${information.b()}"
      else -> information.a()
    }
  }

  fun findItem(identifier: String) : InAppItem {
    for( item in InAppItem.values()) {
      if (item.identifier == identifier) return item
    }

    return InAppItem.INVALID
  }

  fun handlePurchase(main: MainGame, inAppItem: InAppItem, restored: Boolean) {
    if (!AppConfig.build.isRelease()) i_2.a.b(tag, "handlePurchase " + inAppItem.identifier)

    if (inAppItem != InAppItem.INVALID) {
      if (restored) main.trackTypedEvent(AnalyticsEvent.PURCHASE_RESTORE, "identifier", inAppItem.identifier)
      else main.trackTypedEvent(AnalyticsEvent.PURCHASE_SUCCESS, "identifier", inAppItem.identifier)
    }

    when (inAppItem) {
      InAppItem.REMOVE_ADS -> {
        main.disableAds()
        inAppItem.purchased = true
        main.settingsScreen.storeDialog().refreshItems()
        main.logMessage(if (restored) "Purchase restored successfully." else "Successfully purchased.")
      }

      InAppItem.INVALID -> { // nothing
      }
    }
  }

  fun install(main: MainGame) {
    installing = true
    // create a product list and fill with data
    val list = k_2()
    for (inAppItem in InAppItem.values()) {
      list.a(h_2()
        .e(inAppItem.type)
        .d(inAppItem.identifier)
      )
    }

    // listen for events
    val listener = object : l_2 {
      override fun a(error: Throwable) {
        main.reportError(error)
        if (!AppConfig.build.isRelease()) i_2.a.b( "HandlePurchase Error", error.message)
      }

      override fun b(purchase: m_2) {
        val identifier: String = purchase.a()
        val inAppItem: InAppItem = findItem(identifier)
        handlePurchase(main, inAppItem, false)
      }

      override fun c(error: Throwable) {
        main.reportError(error)
        if (!AppConfig.build.isRelease()) i_2.a.b( "handleInstallError ", error.message)
      }

      override fun d() {
        for (item in InAppItem.values()) {
          val information : d_2? = manager.getInformation(item.identifier)

          if (information != null && information != d_2.h) {
            item.price = formatPrice(information)
            item.available = true
          } else {
            item.available = false
          }
        }

        if (i_2.a.type != c_2.a_2.iOS && !main.prefs.isRestoreDone()) {
          manager.purchaseRestore()
        }
      }

      override fun e(transactions: Array<m_2>) {
        for (purchase in transactions) {
          val identifier = purchase.a()
          val inAppItem: InAppItem = findItem(identifier)
          handlePurchase(main, inAppItem, true)
        }
      }

      override fun f() { main.logMessage("Purchase cancelled.") }
      override fun g(error: Throwable) {
        main.reportError(error)
        if (!AppConfig.build.isRelease()) i_2.a.b("Error during restore:", error.message)
      }
    }
    manager.install(listener, list, true)
  }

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
