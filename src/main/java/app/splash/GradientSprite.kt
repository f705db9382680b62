/*
 * A Sprite drawn as a two-colour gradient by writing the colours of its corners directly.
 */
package app.splash

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.graphics.g2d.TextureRegion

class GradientSprite(white: TextureRegion) : Sprite(white) {
    /**
     * Horizontal runs from a on the left to b on the right; vertical puts a on top and b at the
     * bottom.
     */
    fun setGradient(a: Color, b: Color, horizontal: Boolean) {
        // colour slots of the four corner vertices
        vertices[2] = if (horizontal) a.toFloatBits() else b.toFloatBits()
        vertices[7] = a.toFloatBits()
        vertices[12] = if (horizontal) b.toFloatBits() else a.toFloatBits()
        vertices[17] = b.toFloatBits()
    }
}
