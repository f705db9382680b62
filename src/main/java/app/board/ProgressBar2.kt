/*
 * Draws a thin bar as two stretches of one texture, both tinted through the batch color. A grey
 * track covers the full width, and a teal fill covers width times progress.
 */
package app.board

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.math.Interpolation

class ProgressBar2(private val texture: Texture) : Actor() {

    private val trackColor = Color.valueOf("#cccccc")
    private val fillColor = Color.valueOf("#009783")

    private var progress = 0f

    init {
        setSize(300f, 4f)
        setPosition(100f, 100f)
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        super.draw(batch, parentAlpha)

        batch.setColor(trackColor)
        batch.draw(texture, x, y, width, height)

        batch.setColor(fillColor)
        batch.draw(texture, x, y, width * progress, height)
    }

    fun advance(delta: Float) {
        // eases the shown progress towards the given value
        progress = Interpolation.linear.apply(progress, delta, 0.1f)
    }
}
