/*
 * Checks the about screen's title and credit labels, the links opened by its buttons and images,
 * the analytics events they log, and how ESCAPE closes popups one layer at a time before leaving
 * for the settings screen. openedUris swaps the global Gdx.net for a recorder while a block runs
 * and puts it back afterwards.
 */
package app.screens

import app.GameHarness.actors
import app.GameHarness.button
import app.GameHarness.click
import app.GameHarness.game
import app.GameHarness.logs
import app.GameHarness.onGdx
import app.ludo.AppConfig
import app.rating.RateUsDialog
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input
import com.badlogic.gdx.Net
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.CopyOnWriteArrayList

/** The URIs opened through Gdx.net while block runs (the desktop would start a browser). */
fun openedUris(block: () -> Unit): List<String> {
    // A CopyOnWriteArrayList lets adds and reads come from different threads without extra
    // locking.
    val uris = CopyOnWriteArrayList<String>()
    val net = Gdx.net
    Gdx.net = object : Net by net {
        // Records the URI instead of opening it; add's Boolean result serves as openURI's return
        // value.
        override fun openURI(URI: String) = uris.add(URI)
    }
    // Gdx.net is global, so the finally restores it even when the block throws.
    try { block() } finally { Gdx.net = net }
    return uris
}

class AboutScreenTest {
    private val about get() = game.aboutScreen

    @Test
    fun aboutButtonsOpenTheirPagesAndBackClosesPopupsFirst() {
        onGdx { game.setScreen(about) }
        val labels = actors(about.stage.root).filterIsInstance<Label>().map { it.text.toString() }
        assertTrue(labels.contains(AppConfig.appName + " - " + AppConfig.version))
        assertTrue(labels.contains("BY EXAMPLESOFT GAMES (EXAMPLESOFT)"))

        // Clearing the logs first means the event checks below see only these clicks.
        logs.clear()
        val opened = openedUris {
            click(button(about.stage, "VISIT WEBSITE"))
            click(button(about.stage, "PRIVACY POLICY"))
            // Clicking every Image is expected to open each developer profile URL, in profile
            // order.
            actors(about.stage.root).filterIsInstance<Image>().forEach { click(it) }
        }
        val developer = AppConfig.developer
        assertEquals(listOf(developer.websiteUrl, developer.privacyUrl) + developer.profiles.map { it.url }, opened)
        assertTrue(logs.any { it.startsWith("event ABOUT_SCREEN_WEBSITE_CLICKED") })
        assertTrue(logs.any { it.startsWith("event ABOUT_SCREEN_PRIVACY_CLICKED") })

        click(button(about.stage, "RATE US"))
        val popup = actors(about.stage.root).filterIsInstance<RateUsDialog>().single()
        onGdx { popup.feedbackDialog.show(about.stage) }
        // The first ESCAPE removes only the rate-us popup and leaves the feedback dialog shown
        // above it.
        onGdx { about.stage.keyDown(Input.Keys.ESCAPE) }
        assertFalse(onGdx { popup.hasParent() })
        assertTrue(onGdx { popup.feedbackDialog.hasParent() })
        // The second ESCAPE closes the feedback dialog but keeps the about screen.
        onGdx { about.stage.keyDown(Input.Keys.ESCAPE) }
        assertFalse(onGdx { popup.feedbackDialog.hasParent() })
        assertTrue(game.screen === about)
        // With no popup left, ESCAPE leaves for the settings screen.
        onGdx { about.stage.keyDown(Input.Keys.ESCAPE) }
        assertTrue(game.screen === game.settingsScreen)
    }
}
