/*
 * One star image that keeps its slot, 0 to 4, in StarRating's row and scales about its centre.
 */
package app.rating

import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.utils.Align

class Star(textureRegion: TextureRegion,private val index: Int) :Image(textureRegion)
{
    init {
        setOrigin(Align.center)
    }

    fun getIndex() = index

}
