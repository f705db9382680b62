/*
 * Animates eight pooled particle images over an area. Particle i waits i seconds, then over 7.5 s
 * grows to scale 0.4 in 3 s, holds 1.5 s and shrinks to 0 in 3 s while moving. At the end its
 * image is freed to the pool and a replacement is spawned with the same delay, so particle 3
 * cycles every 10.5 s.
 */
package app.splash

import com.badlogic.gdx.utils.Pool
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import app.screens.WorldSize
import app.ludo.MainGame

class ParticleBackground(
    val main: MainGame,
    private var areaWidth: Float = WorldSize.width(),
    private var areaHeight: Float = WorldSize.height()
) :
    Group() {
    private val particlePool: Pool<ParticleImage> = object : Pool<ParticleImage>(8) {
        override fun newObject(): ParticleImage {
            return ParticleImage(main.assets.bgParticles.random())
        }
    }

    init {
        for (i in 0..7) {
            spawnParticle(i.toFloat())
        }
    }

    private fun spawnParticle(delay: Float) {
        val rotation = MathUtils.random(360f)
        // The move offset is 100 units along a random angle, plus the group's own x and y.
        val targetX = x + MathUtils.cosDeg(rotation) * 100f
        val targetY = y + MathUtils.sinDeg(rotation) * 100f
        val image = particlePool.obtain()
        // Positions keep 100 units from each edge of the current area bounds.
        image.setPosition(
            MathUtils.random(100f, areaWidth - 100f),
            MathUtils.random(100f, areaHeight - 100f),
        )
        image.rotation = MathUtils.random(360f)
        val particleAction =
            Actions.sequence(
                Actions.delay(delay),
                Actions.parallel(
                    Actions.sequence(
                        Actions.scaleTo(
                            0.4f,
                            0.4f,
                            3f,
                            Interpolation.sineIn
                        ),
                        Actions.delay(1.5f),
                        Actions.scaleTo(0f, 0f, 3f, Interpolation.sineOut)
                    ),
                    Actions.sequence(
                        Actions.moveBy(
                            targetX,
                            targetY,
                            7.5f
                        )
                    )
                ),
                Actions.run(
                    Runnable {
                        particlePool.free(image)
                        spawnParticle(delay)
                    }),
                Actions.removeActor()
            )
        image.addAction(particleAction)
        addActor(image)
    }

    /**
     * Only later spawns use the new bounds; the first eight, spawned from init, used the WorldSize
     * defaults.
     */
    override fun setSize(w: Float, h: Float) {
        super.setSize(w, h)
        areaWidth = w
        areaHeight = h
    }
}
