/*
 * Asks for a star rating and routes the answer. On SUBMIT, no stars keeps the dialog up with a
 * message, a low rating swaps this dialog for a FeedbackDialog on the same stage, and a high
 * rating opens the store page. NOT NOW only plays the click.
 */
package app.rating

import app.dialog.GameDialog
import app.ludo.MainGame
import app.screens.WorldSize
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.Input

class RateUsDialog(main: MainGame) :GameDialog(main)
{
    private val ratingStars = StarRating(main, WorldSize.width()-40f)
    /**
     * Built once along with this dialog and shown only from the NEGATIVE branch of result().
     */
    val feedbackDialog = FeedbackDialog(main)
    init {
        titleLabel.setText("RATE US")
        titleLabel.setAlignment(Align.center)
        buttonTable.defaults().pad(20f,8f,20f,8f)
        val label = Label("HOPE YOU ARE ENJOYING OUR GAME ?",main.assets.skin,
                "default-small")
        label.setAlignment(Align.center)
        contentTable.add(label).width(WorldSize.width()-10).row()
        contentTable.add(ratingStars).row()
        val notNowButton = TextButton("NOT NOW",skin)
        buttonTable.add(notNowButton).width(180f).height(75f).align(Align.left)
        setObject(notNowButton,false)
        val submitButton = TextButton("SUBMIT",skin)
        buttonTable.add(submitButton).width(180f).height(75f)
        setObject(submitButton,true)
        // Enter key submits
        key(Input.Keys.ENTER,true)
        pack()
        color.a = 0f
        feedbackDialog.color.a = 0f
    }

    override fun result(result: Any?)
    {
        main.soundManager.playClick()
        result as Boolean

        if (result)
        {
            // For example, three lit stars give selected 3, which getRating() maps to NEGATIVE, so
            // the feedback dialog opens.
            when(ratingStars.getRating())
            {
                RatingResult.NONE ->{
                    main.logMessage("Please rate first.")
                    cancel()
                }

                RatingResult.NEGATIVE ->{
                    // The stage is read before remove(), because remove() detaches this dialog and
                    // leaves its stage null.
                    val dialogStage = stage
                    remove()
                    feedbackDialog.show(dialogStage)
                }

                // Only 4 or 5 stars open the store page.
                RatingResult.POSITIVE ->{
                    main.openStorePage()
                    remove()
                }

            }
        }
    }
}
