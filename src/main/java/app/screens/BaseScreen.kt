/*
 * Provides a shared frame for the screens that extend it: one stage, a root table that fills it,
 * an optional top panel with a BACK button, and handling for the back keys. The viewport follows
 * the window shape: portrait when the window is narrower than tall, landscape otherwise. It is
 * chosen once at construction and switched in resize when the shape flips. resize runs in a fixed
 * order: viewport update, then refreshLayout, then the layout hook for the current orientation,
 * which subclasses override to rebuild their tables. show must run before any layout because it
 * creates root and topPanel, and the banner flag and both viewports live in the companion, so all
 * screens share them.
 */
package app.screens

import app.cheat.CheatManager
import app.core.AppScreen
import com.badlogic.gdx.Gdx
import app.dialog2.DialogType
import app.dialog2.Orientation
import app.ludo.AppConfig
import app.ludo.MainGame
import com.badlogic.gdx.utils.viewport.Viewport
import com.badlogic.gdx.utils.viewport.FitViewport
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.InputListener
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable
import com.badlogic.gdx.Input
import com.badlogic.gdx.graphics.GL20

abstract class BaseScreen(val main: MainGame, private val hasBackButton: Boolean) : AppScreen() {
    // Must be initialized before the stage, which picks its viewport from it.
    var orientation = Orientation.NONE
        private set

    val stage = Stage(selectViewport(), main.assets.batch)

    lateinit var root: Table
    lateinit var topPanel: Table
    private lateinit var backButton: TextButton

    /**
     * Only the NONE branch runs during construction, since orientation starts as NONE. It also
     * records the orientation it picks, so the first resize sees a change only if the shape
     * differs.
     */
    private fun selectViewport(): Viewport {
        return when (orientation) {
            Orientation.PORTRAIT -> portraitViewport
            Orientation.LANDSCAPE -> landscapeViewport
            Orientation.NONE -> {
                if (Gdx.graphics.width < Gdx.graphics.height) {
                    orientation = Orientation.PORTRAIT
                    portraitViewport
                } else {
                    orientation = Orientation.LANDSCAPE
                    landscapeViewport
                }
            }
        }
    }

    private fun orientationFor(width: Int, height: Int): Orientation {
        return if (width < height) Orientation.PORTRAIT else Orientation.LANDSCAPE
    }

    /**
     * Swaps the stage to the other shared viewport only when the shape changes. For example, a
     * 1080x1920 window after a landscape one gives PORTRAIT and portraitViewport. The banner state
     * is then sent to main again.
     */
    private fun updateOrientation(width: Int, height: Int) {
        val newOrientation = orientationFor(width, height)
        if (newOrientation != orientation) {
            if (width < height) {
                stage.viewport = portraitViewport
                portraitViewport.update(width, height)
            } else {
                stage.viewport = landscapeViewport
                landscapeViewport.update(width, height)
            }
            main.setBannerVisible(bannerVisible)
            orientation = newOrientation
        }
    }

    override fun render(delta: Float) {
        update(delta)
        Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f)
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT)
        main.background.render()
        stage.act()
        stage.draw()
    }

    final override fun resize(width: Int, height: Int) {
        main.background.resize(width, height)
        updateOrientation(width, height)
        // The true argument centres the camera, keeping the world in view after the viewport
        // changes.
        stage.viewport.update(width, height, true)
        // refreshLayout clears root before the orientation hook runs, so each resize rebuilds the
        // screen from scratch instead of adding to the old tables.
        refreshLayout()

        when (orientation) {
            Orientation.PORTRAIT -> layoutPortrait()
            Orientation.LANDSCAPE -> layoutLandscape()
            else -> {}
        }
    }

    open fun refreshLayout() {
        root.clear()
        if (hasBackButton) {
            root.add(topPanel).width(orientation.width).height(60f).row()
        }
    }

    open fun layoutPortrait() {}
    open fun layoutLandscape() {}

    fun applyBanner() {
        main.setBannerVisible(bannerVisible)
    }

    fun hasDialog(dialogTypes: List<DialogType>): Boolean {
        return main.dialogManager.hasOpenDialog(dialogTypes)
    }

    fun showDialogs(dialogTypes: List<DialogType>) {
        main.dialogManager.showDialogs(stage, dialogTypes, orientation)
    }

    fun showDialog(dialogType: DialogType) {
        main.dialogManager.showDialog(stage, orientation, dialogType)
    }

    fun dismissDialogs(dialogTypes: List<DialogType>) {
        main.dialogManager.hideDialogs(dialogTypes)
    }

    override fun show() {
        // Stage.clear removes the actors and also the listeners on the stage root, so a second
        // call to show does not stack another back-key or cheat listener.
        stage.clear()

        root = Table().apply {
            setFillParent(true)
            val texture = Sprite(main.assets.pixelTexture)
            val prefs = main.prefs
            // With the gradient on, the root is transparent, so main.background, which render
            // draws before the stage, shows through. Otherwise the pixel sprite is tinted with the
            // chosen background colour.
            texture.setColor(if (prefs.isGradientOn) Color.CLEAR else main.assets.backgroundColors[main.prefs.backgroundIndex])
            background = SpriteDrawable(texture)
        }

        stage.addActor(root)

        if (hasBackButton) {
            topPanel = Table().apply {
                backButton = TextButton("BACK", main.assets.skin, "font24")
                backButton.addListener(object : ClickListener() {
                    override fun clicked(event: InputEvent?, x: Float, y: Float) {
                        goBack()
                        super.clicked(event, x, y)
                    }
                })
                right().add(backButton).width(120f).height(60f)
            }
        }

        // Android back key or Escape
        stage.addListener(object : InputListener() {
            override fun keyDown(event: InputEvent?, keycode: Int): Boolean {
                if (keycode == Input.Keys.BACK) {
                    goBack()
                }
                if (keycode == Input.Keys.ESCAPE) {
                    goBack()
                }
                return super.keyDown(event, keycode)
            }
        })

        if (AppConfig.debug) {
            // A tap along the top edge opens the cheat panel.
            stage.addListener(object : ClickListener() {
                override fun clicked(event: InputEvent?, x: Float, y: Float) {
                    // Only taps above 96% of stage.height count, e.g. above 768 when it is 800.
                    if (y > stage.height * 0.96f) {
                        CheatManager.getInstance().cheatTable.toggle(stage)
                    }
                    super.clicked(event, x, y)
                }
            })
        }

        // Sends input only to this stage, replacing the previous screen's processor.
        Gdx.input.setInputProcessor(stage)
    }

    /**
     * Recolours the existing root sprite by the same rule as show, so show must have run first.
     * The cast holds because show always sets a SpriteDrawable.
     */
    fun updateBackground() {
        (root.background as SpriteDrawable).sprite.setColor(if (main.prefs.isGradientOn) Color.CLEAR else main.assets.backgroundColors[main.prefs.backgroundIndex])
        if (main.prefs.isGradientOn) {
            main.background.updateGradient()
        }
    }

    abstract fun goBack()

    companion object {
        // Shared by all screens. setBannerVisible only stores the flag, and applyBanner or an
        // orientation change later passes it to main.
        private var bannerVisible = false
        private val portraitViewport = FitViewport(WorldSize.width(), WorldSize.height())
        // The landscape world swaps the two sizes, for example 800 wide by 480 high against the
        // portrait world's 480 by 800.
        private val landscapeViewport = FitViewport(WorldSize.height(), WorldSize.width())

        @JvmStatic
        fun setBannerVisible(enabled: Boolean) {
            bannerVisible = enabled
        }
    }
}
