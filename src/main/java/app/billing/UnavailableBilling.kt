package app.billing

import android.app.Activity
import app.purchase.ProductInfo
import app.purchase.ProductList
import app.purchase.PurchaseListener
import app.purchase.PurchaseManager

/**
 * PurchaseManager that never installs, reports every product as ProductInfo.UNAVAILABLE, and does
 * nothing on purchase or restore.
 */
class UnavailableBilling(activity: Activity):PurchaseManager {
    override fun install(listener: PurchaseListener?, products: ProductList?, reinstall: Boolean) {

    }

    override fun getInformation(productId: String?): ProductInfo {
        return ProductInfo.UNAVAILABLE
    }

    override fun installed(): Boolean {
        return false
    }

    override fun purchase(productId: String?) {

    }

    override fun purchaseRestore() {

    }

}
