/*
 * STAND-IN: the desktop has no in-app store, so this gdx-pay PurchaseManager stands in for one.
 * It installs at once and reports the configured offers that its catalogue sells (identifier to
 * price in USD), but it never takes money: every purchase is answered as cancelled and a restore
 * returns nothing. Only a test's own call to payNext() makes the next purchase paid; no game code
 * calls it.
 */
package app.desktop

import com.badlogic.gdx.pay.Information
import com.badlogic.gdx.pay.PurchaseManager
import com.badlogic.gdx.pay.PurchaseManagerConfig
import com.badlogic.gdx.pay.PurchaseObserver
import com.badlogic.gdx.pay.Transaction
import java.util.Date

class DesktopStore(private val catalogue: Map<String, Double> = emptyMap()) : PurchaseManager {
    private var observer: PurchaseObserver? = null
    private var config: PurchaseManagerConfig? = null
    private var paysNext = false
    private val paid = mutableListOf<String>()

    /** Tests only: false makes the store report every offer unavailable. */
    var offersAvailable = true

    override fun storeName() = "DesktopStandIn"

    override fun install(observer: PurchaseObserver, config: PurchaseManagerConfig, autoFetchInformation: Boolean) {
        this.observer = observer
        this.config = config
        observer.handleInstall()
    }

    override fun installed() = observer != null

    override fun dispose() {
        observer = null
    }

    override fun getInformation(identifier: String): Information {
        val price = catalogue[identifier]
        if (!offersAvailable || config?.getOffer(identifier) == null || price == null) return Information.UNAVAILABLE
        return Information.newBuilder().localName(identifier).localPricing("$" + price)
            .priceCurrencyCode("USD").priceAsDouble(price).build()
    }

    override fun purchase(identifier: String) {
        val observer = observer ?: return
        if (!paysNext) {
            observer.handlePurchaseCanceled()
            return
        }
        paysNext = false
        paid.add(identifier)
        observer.handlePurchase(transaction(identifier))
    }

    override fun purchaseRestore() {
        observer?.handleRestore(paid.map(::transaction).toTypedArray())
    }

    /** Tests only: the next purchase is answered as paid. */
    fun payNext() {
        paysNext = true
    }

    private fun transaction(identifier: String) = Transaction().apply {
        this.identifier = identifier
        storeName = this@DesktopStore.storeName()
        purchaseTime = Date()
        orderId = "desktop-" + identifier
    }
}
