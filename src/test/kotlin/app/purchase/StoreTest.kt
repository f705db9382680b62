/*
 * Drives the settings store panel against the desktop billing service, then checks item lookup and
 * price formatting. offersAvailable and payNext on the store decide what the purchase handler
 * sees. The handler is installed again after each change of the flag. The finally block resets the
 * ad-free flag, the item's purchased state and the screen, because all of them are shared with
 * other tests.
 */
package app.purchase

import app.GameHarness
import app.GameHarness.actors
import app.GameHarness.button
import app.GameHarness.click
import app.GameHarness.game
import app.GameHarness.logs
import app.GameHarness.onGdx
import app.desktop.DesktopStore
import app.ludo.AppConfig
import app.types.StoreType
import com.badlogic.gdx.pay.Information
import com.badlogic.gdx.scenes.scene2d.ui.Label
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class StoreTest {
    /**
     * The harness platform's billing service, cast so the test can switch offers and approve the
     * next payment.
     */
    private val store = GameHarness.platform.billingService as DesktopStore
    private val settings get() = game.settingsScreen
    private fun texts() = onGdx { actors(settings.storePanel).filterIsInstance<Label>().map { it.text.toString() } }

    @Test
    fun storeListsPricedItemsAndOnlyATestsPaymentRemovesAds() {
        assertTrue(store.installed())
        try {
            onGdx { store.offersAvailable = false; game.purchaseHandler.install(game); game.setScreen(settings) }
            click(button(settings.stage, "STORE"))
            // With no offers, the panel lists no item.
            assertTrue(texts().contains("NO ITEM FOUND TO BUY"))
            click(button(settings.stage, "CANCEL"))
            onGdx { store.offersAvailable = true; game.purchaseHandler.install(game) }
            click(button(settings.stage, "STORE"))
            assertTrue(texts().contains("$0.99 USD"))

            logs.clear()
            click(button(settings.stage, "BUY"))
            // BUY without payNext is cancelled and leaves ads on.
            assertTrue(logs.contains("Purchase cancelled."))
            assertFalse(game.prefs.isAdFree)

            // payNext lets the following BUY succeed: ads are removed and the item shows BOUGHT.
            store.payNext()
            click(button(settings.stage, "BUY"))
            assertTrue(game.prefs.isAdFree)
            assertTrue(texts().contains("BOUGHT"))

            onGdx { game.prefs.setAdDisabled(false) }
            click(button(settings.stage, "RESTORE"))
            // The flag was cleared just before, so RESTORE is what sets it again.
            assertTrue(game.prefs.isAdFree)
            click(button(settings.stage, "CANCEL"))
            assertFalse(onGdx { settings.storePanel.hasParent() })
        } finally {
            onGdx { game.prefs.setAdDisabled(false); InAppItem.REMOVE_ADS.purchased = false; game.setScreen(game.homeScreen) }
        }
    }

    @Test
    fun unknownIdentifiersAreInvalidAndPricesFollowTheStore() {
        val handler = PurchaseHandler(DesktopStore())
        assertEquals(InAppItem.REMOVE_ADS, handler.findItem(InAppItem.REMOVE_ADS.identifier))
        assertEquals(InAppItem.INVALID, handler.findItem("com.other.item"))

        val info = Information.newBuilder().localPricing("1,99 €").priceCurrencyCode("EUR").build()
        val store = AppConfig.store
        try {
            // Formats one price under each store type in declaration order. The first and third
            // types append the currency code; the second and fourth do not.
            val prices = StoreType.values().map { AppConfig.store = it; handler.formatPrice(info) }
            assertEquals(listOf("1,99 € EUR", "1,99 €", "1,99 € EUR", "1,99 €"), prices)
        } finally {
            AppConfig.store = store
        }
    }
}
