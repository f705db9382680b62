package app.splash

import com.badlogic.gdx.utils.Pool
import com.badlogic.gdx.scenes.scene2d.Group
import m2.f_2
import m2.g_2
import app.screens.WorldSize
import app.ludo.MainGame

class ParticleBackground(
    val main: MainGame,
    private var areaWidth: Float = WorldSize.width,
    private var areaHeight: Float = WorldSize.height
) :
    Group() {
    /**
     * Initial capacity 8 matches the eight particles started in init; each new image takes a
     * region from bgParticles.
     */
    private val particlePool: Pool<ParticleImage> = object : Pool<ParticleImage>(8) {
        override fun newObject(): ParticleImage {
            return ParticleImage(main.assets.bgParticles.random())
        }
    }

    /**
     * Delays 0 to 7 stagger the start; each particle respawns with its own delay, so the count
     * stays at eight.
     */
    init {
        for (i in 0..7) {
            spawnParticle(i.toFloat())
        }
    }

    private fun spawnParticle(delay: Float) {
        val rotation = g_2.i(360f)
        // Target offsets are 100 units from the group's x and y, not from the particle's position.
        val targetX = x + g_2.d(rotation) * 100f
        val targetY = y + g_2.n(rotation) * 100f
        val image = particlePool.obtain()
        // Keeps a 100-unit margin from each edge of the current area.
        image.setPosition(
            g_2.j(100f, areaWidth - 100f),
            g_2.j(100f, areaHeight - 100f),
        )
        image.rotation = g_2.i(360f)
        val particleAction =
            q2.a_2.z(
                q2.a_2.d(delay),
                q2.a_2.m(
                    q2.a_2.y(
                        q2.a_2.v(
                            0.4f,
                            0.4f,
                            3f,
                            f_2.y
                        ),
                        q2.a_2.d(1.5f),
                        q2.a_2.v(0f, 0f, 3f, f_2.z)
                    ),
                    q2.a_2.w(
                        q2.a_2.i(
                            targetX,
                            targetY,
                            7.5f
                        )
                    )
                ),
                q2.a_2.s(
                    Runnable {
                        // Freeing before respawning lets the next obtain reuse this same instance.
                        particlePool.free(image)
                        spawnParticle(delay)
                    }),
                q2.a_2.n()
            )
        image.addAction(particleAction)
        addActor(image)
    }

    /**
     * Only later spawns use the new area; particles already placed keep their positions.
     */
    override fun setSize(w: Float, h: Float) {
        super.setSize(w, h)
        areaWidth = w
        areaHeight = h
    }

    companion object
}
