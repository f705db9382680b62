package app.billing

import android.app.Activity
import com.badlogic.gdx.pay.Information as ProductInfo
import com.badlogic.gdx.pay.PurchaseManagerConfig as ProductList
import com.badlogic.gdx.pay.PurchaseObserver as PurchaseListener
import com.badlogic.gdx.pay.PurchaseManager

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

    override fun storeName(): String {
        return "Unavailable"
    }

    override fun dispose() {

    }

}
