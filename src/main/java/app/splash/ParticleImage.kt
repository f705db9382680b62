/*
 * A poolable Image that scales and rotates about its centre and starts at scale 0; reset restores
 * that state and drops its actions.
 */
package app.splash

import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.utils.Pool
import com.badlogic.gdx.utils.Align

class ParticleImage(textureRegion: TextureRegion) : Image(textureRegion), Pool.Poolable {
    override fun reset() {
        setScale(0f)
        setPosition(0f, 0f)
        rotation = 0f
        clearActions()
    }

    init {
        setOrigin(Align.center)
        setScale(0f)
    }
}
