/*
 * Stands in for store billing where none is available: install() registers nothing and never calls
 * the observer, so callers learn that billing is absent only through installed(), getInformation()
 * and storeName().
 */
package app.billing

import android.app.Activity
import com.badlogic.gdx.pay.Information
import com.badlogic.gdx.pay.PurchaseManagerConfig
import com.badlogic.gdx.pay.PurchaseObserver
import com.badlogic.gdx.pay.PurchaseManager

/**
 * PurchaseManager that never installs, reports every product as Information.UNAVAILABLE, and does
 * nothing on purchase or restore.
 */
class UnavailableBilling(activity: Activity):PurchaseManager {
    override fun install(listener: PurchaseObserver?, products: PurchaseManagerConfig?, reinstall: Boolean) {

    }

    override fun getInformation(productId: String?): Information {
        return Information.UNAVAILABLE
    }

    override fun installed(): Boolean {
        return false
    }

    override fun purchase(productId: String?) {

    }

    override fun purchaseRestore() {

    }

    /**
     * Fixed name reported in place of a real store's name.
     */
    override fun storeName(): String {
        return "Unavailable"
    }

    override fun dispose() {

    }

}
