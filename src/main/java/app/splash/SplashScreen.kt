/*
 * Draws the splash: a full-screen vertical gradient picked by the saved background index, with
 * drifting particles on a stage above it. show builds the particles, and the initialized flag
 * keeps resize from touching them before that.
 */
package app.splash

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.utils.viewport.FitViewport
import app.screens.WorldSize
import app.ludo.MainGame

class SplashScreen(private val main: MainGame) {
    private val stage: Stage
    private lateinit var particleBackground: ParticleBackground
    private var initialized = false
    private val gradient: GradientSprite = GradientSprite(TextureRegion(main.assets.pixelTexture))
    /**
     * Read in pairs: background index n uses entries 2n and 2n+1, so index 1 takes entries 2 and
     * 3. The 30 entries give indices 0 to 14, and a larger index throws.
     */
    private val gradientColors: List<Color> =
        listOf(
            Color.valueOf("#007364"),
            Color.valueOf("#001b2e"),
            Color.valueOf("#fdab83"),
            Color.valueOf("#75103c"),
            Color.valueOf("#90278e"),
            Color.valueOf("#0f156d"),
            Color.valueOf("#049bdf"),
            Color.valueOf("#9f0d67"),
            Color.valueOf("#bba540"),
            Color.valueOf("#04272d"),
            Color.valueOf("#00a392"),
            Color.valueOf("#79444a"),
            Color.valueOf("#21c5ad"),
            Color.valueOf("#580c66"),
            Color.valueOf("#90278e"),
            Color.valueOf("#0f156d"),
            Color.valueOf("#c54755"),
            Color.valueOf("#041042"),
            Color.valueOf("#fdab83"),
            Color.valueOf("#75103c"),
            Color.valueOf("#b29f94"),
            Color.valueOf("#603813"),
            Color.valueOf("#00467F"),
            Color.valueOf("#A5CC82"),
            Color.valueOf("#799F0C"),
            Color.valueOf("#292E49"),
            Color.valueOf("#cc2b5e"),
            Color.valueOf("#753a88"),
            Color.valueOf("#007364"),
            Color.valueOf("#001b2e"),
        )

    init {
        // Vertical, so the first colour of the pair is at the top and the second at the bottom.
        gradient.setGradient(
            gradientColors[2 * main.prefs.backgroundIndex],
            gradientColors[2 * main.prefs.backgroundIndex + 1],
            false
        )
        val viewport = FitViewport(WorldSize.width(), WorldSize.height())
        stage = Stage(viewport, main.assets.batch)
    }

    fun show() {
        particleBackground = ParticleBackground(main)
        stage.addActor(particleBackground)
        particleBackground.setSize(stage.width, stage.height)
        initialized = true
    }

    fun render() {
        // Uses the stage camera so the gradient is drawn in the same world units as the stage.
        main.assets.batch.setProjectionMatrix(stage.camera.combined)
        main.assets.batch.begin()
        gradient.draw(main.assets.batch)
        // The stage shares this batch, so it must be ended here before stage.draw begins it again.
        main.assets.batch.end()
        stage.act()
        stage.draw()
    }

    fun resize(width: Int, height: Int) {
        stage.viewport.update(width, height, true)
        // setSize moves only the corner positions, so the gradient colours survive the resize.
        gradient.setSize(stage.width, stage.height);
        if (initialized) particleBackground.setSize(stage.width, stage.height)
    }

    /**
     * Call after backgroundIndex changes; the colours are read only here and in init.
     */
    fun updateGradient() {
        gradient.setGradient(
            gradientColors[2 * main.prefs.backgroundIndex],
            gradientColors[2 * main.prefs.backgroundIndex + 1],
            false
        );
    }
}
