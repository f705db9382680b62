package app.rating

import app.dialog.GameDialog
import app.ludo.MainGame
import app.screens.WorldSize
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.utils.Align

class RateUsDialog(main: MainGame) :GameDialog(main)
{
    private val ratingStars = StarRating(main, WorldSize.width()-40f)
    /**
     * Built up front so a low rating can show it on the same stage.
     */
    val feedbackDialog = FeedbackDialog(main)
    init {
        c().h("RATE US")
        c().setAlignment(Align.center)
        h().defaults().n(20f,8f,20f,8f)
        val label = Label("HOPE YOU ARE ENJOYING OUR GAME ?",main.assets.skin,
                "default-small")
        label.setAlignment(Align.center)
        i().add(label).B(WorldSize.width()-10).u()
        i().add(ratingStars).u()
        val notNowButton = TextButton("NOT NOW",skin)
        h().add(notNowButton).B(180f).i(75f).a(8)
        n(notNowButton,false)
        val submitButton = TextButton("SUBMIT",skin)
        h().add(submitButton).B(180f).i(75f)
        n(submitButton,true)
        // Enter key submits
        l(66,true)
        pack()
        color.d = 0f
        feedbackDialog.color.d = 0f
    }

    override fun m(result: Any?)
    {
        main.soundManager.playClick()
        result as Boolean

        // NOT NOW passes false and only plays the click.
        if (result)
        {
            when(ratingStars.getRating())
            {
                RatingResult.NONE ->{
                    main.logMessage("Please rate first.")
                    // With no stars chosen, a message is logged and cancel() runs instead of
                    // remove().
                    cancel()
                }

                RatingResult.NEGATIVE ->{
                    // Captured before remove(), because removing the actor clears its stage
                    // reference.
                    val dialogStage = stage
                    remove()
                    feedbackDialog.o(dialogStage)
                }

                // Only 4 or 5 stars open the leaderboard.
                RatingResult.POSITIVE ->{
                    main.openLeaderboard()
                    remove()
                }

            }
        }
    }
}
