package app.nativeads

import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.graphics.g2d.Batch

class NativeIconActor : Actor() {

     val type: NativeIconType? = null
     private var texture: TextureRegion? = null
    private var hasSecondLayer = false
     private lateinit var secondLayer: TextureRegion
     private var iconTexture: TextureRegion? = null

    /**
     * Dropping the second layer keeps it from being drawn if the icon is shown again.
     */
    fun hide() {
        hasSecondLayer = false

        isVisible = false
    }

    /**
     * Layers are drawn back to front: base, then the second layer at 85% scale, then the icon. All
     * share one transform. A base or icon that is not set is skipped.
     */
    override fun draw(batch: Batch, parentAlpha: Float) {
        super.draw(batch, parentAlpha)

        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha)
        if (texture != null)
            batch.draw(
                texture, x, y,
                originX, originY,
                width, height,
                scaleX, scaleY, rotation
            )
        if (hasSecondLayer) {
            batch.draw(
                secondLayer, x, y,
                originX, originY,
                width, height,
                scaleX * 0.85f, scaleY * 0.85f, rotation
            )
        }
        if (iconTexture != null)
            batch.draw(
                iconTexture, x, y,
                originX, originY,
                width, height,
                scaleX, scaleY, rotation
            )
    }
}
