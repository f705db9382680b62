/*
 * Checks the rate-us flow on the about screen and how StarRating maps stars to a result. SUBMIT
 * with no star logs a prompt and keeps the popup open. Three stars lead to a feedback dialog whose
 * YES opens a mail URI, while four stars open the Play store page.
 */
package app.rating

import app.GameHarness.actors
import app.GameHarness.button
import app.GameHarness.click
import app.GameHarness.game
import app.GameHarness.logs
import app.GameHarness.onGdx
import app.ludo.AppConfig
import app.screens.openedUris
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class RatingTest {
    private val about get() = game.aboutScreen
    /**
     * Searches the whole about stage for the single RateUsDialog.
     */
    private fun popup() = actors(about.stage.root).filterIsInstance<RateUsDialog>().single()
    private fun stars() = actors(popup()).filterIsInstance<Star>()

    @Test
    fun submitAsksForStarsThenLowRatingsGiveFeedbackAndHighOnesTheStorePage() {
        onGdx { game.setScreen(about) }
        click(button(about.stage, "RATE US"))
        val popup = popup()
        logs.clear()
        click(button(about.stage, "SUBMIT"))
        assertTrue(logs.contains("Please rate first."))
        assertTrue(onGdx { popup.hasParent() })

        // Index 2 is the third star.
        click(stars()[2])
        val email = openedUris {
            click(button(about.stage, "SUBMIT"))
            assertTrue(onGdx { !popup.hasParent() && popup.feedbackDialog.hasParent() })
            click(button(about.stage, "YES"))
        }
        // The mail URI is built from the developer's support address.
        assertEquals(listOf("mailto:" + AppConfig.developer.supportEmail), email)
        assertFalse(onGdx { popup.feedbackDialog.hasParent() })

        click(button(about.stage, "RATE US"))
        click(stars()[3])
        val page = openedUris { click(button(about.stage, "SUBMIT")) }
        assertEquals(1, page.size)
        assertTrue(page[0].startsWith("https://play.google.com/store/apps/details"))
        assertFalse(onGdx { popup.hasParent() || popup.feedbackDialog.hasParent() })
    }

    @Test
    fun threeStarsAreNegativeAndFourPositive() {
        val rating = onGdx { StarRating(game, 440f) }
        val stars = rating.children.filterIsInstance<Star>()
        // Selects star n by the point at its centre, so the choice goes through selectAt's hit
        // test; n counts from 1.
        fun rate(n: Int) = onGdx { stars[n - 1].run { rating.selectAt(x + width / 2, y + height / 2) }; rating.getRating() }
        assertEquals(RatingResult.NONE, onGdx { rating.getRating() })
        // One and three stars give NEGATIVE, four and five give POSITIVE. Before any selection the
        // result is NONE.
        assertEquals(listOf(RatingResult.NEGATIVE, RatingResult.NEGATIVE, RatingResult.POSITIVE, RatingResult.POSITIVE),
            listOf(1, 3, 4, 5).map(::rate))
    }
}
