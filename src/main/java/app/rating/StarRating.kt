/*
 * Draws five stars over a background image and lets the player light them by touching or dragging.
 * selectAt() hit-tests the touch point, highlightUpTo() shows every star up to the one hit and
 * hides the rest, and getRating() turns the lit count into a RatingResult.
 */
package app.rating

import app.ludo.MainGame
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.InputListener
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.utils.Align

class StarRating(private val main: MainGame,width: Float) : Group()
{
    private val stars = ArrayList<Star>()
    /**
     * Number of lit stars, 0 to 5; 0 means nothing has been chosen yet.
     */
    private var selected = 0

    init {
        setSize(width,128f)
        val fiveStar = main.assets.legalAtlas.findRegion("five_star")
        val image = Image(fiveStar)
        image.setSize(width,height)
        addActor(image)

        for (i in 0..4)
        {
            val region = main.assets.legalAtlas.findRegion("star")
            val star = Star(region,i)
            stars.add(star)
            styleStar(i)
            addActor(star)
        }

        addListener(object: InputListener(){
            override fun touchDragged(event: InputEvent, x: Float, y: Float, pointer: Int) {

                selectAt(x,y)
                super.touchDragged(event, x, y, pointer)
            }

            override fun touchDown(event: InputEvent, x: Float, y: Float, pointer: Int, button: Int): Boolean {
                selectAt(x,y)
                // Returning true makes this listener receive the touchDragged events that follow,
                // so sliding a finger changes the rating.
                return true
            }
        })
    }

    /**
     * Places each star on an arc about the centre, with the middle one largest and highest. With
     * width 400 and height 128, star 0 is centred at x 200-164=36, y 42.24.
     */
    private fun styleStar(i: Int)
    {
        val star = stars[i]
        when(i)
        {
            0 ->{
                star.setScale(0.7f)
                star.setPosition(width*.5f-width*0.410f,height*0.33f, Align.center)
            }
            1 ->{
                star.setScale(0.8f)
                star.setPosition(width*.5f-width*0.215f,height*0.42f, Align.center)
            }

            2 ->{
                star.setScale(1.0f)
                star.setPosition(width*.5f,height*0.57f, Align.center)
            }

            3 ->{
                star.setScale(0.8f)
                star.setPosition(width*.5f+width*0.2175f,height*0.42f, Align.center)
            }

            4 ->{
                star.setScale(0.7f)
                star.setPosition(width*.5f+width*0.410f,height*0.33f, Align.center)
            }

        }

        star.color.a = 0f
    }

    private fun highlightUpTo(i: Int)
    {
        // Skips repeat hits on the same star, so dragging within it neither replays the click nor
        // redraws.
        if (selected  == i+1)
            return

        stars.forEachIndexed { index, star ->

            if (index<=i)
            {
                star.color.a = 1f
            }
            else
            {
                star.color.a = 0f
            }

        }

        main.soundManager.playClick()
        selected = i+1

    }

    fun selectAt(x: Float,y: Float)
    {
        // Only touchable actors are hit; a hit on the background image or on empty space changes
        // nothing.
        when(val actor = hit(x,y,true))
        {
            is Star ->{
                highlightUpTo(actor.getIndex())
            }
        }
    }

    fun getRating(): RatingResult
    {
        if (selected == 0)
            return RatingResult.NONE

        return if (selected>3)
            RatingResult.POSITIVE
        else
            RatingResult.NEGATIVE
    }
}
