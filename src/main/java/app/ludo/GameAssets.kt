/*
 * Loads and owns the game's graphics: the legal atlas, two fonts, a sprite batch and a one-pixel
 * texture are created when the object is built, while the skin and the main game atlas are only
 * queued on the AssetManager. Loading those two happens outside this class, and initAssets must
 * run after the manager has finished, because it fetches them and fills every lateinit field and
 * region list from them. The region getters read the game atlas, so they also fail until
 * initAssets has run. dispose releases the eagerly built resources and the manager, and the
 * manager in turn unloads the skin and atlas it loaded.
 */
package app.ludo

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.assets.AssetDescriptor
import com.badlogic.gdx.assets.AssetManager
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.utils.Array
import com.badlogic.gdx.utils.Disposable

class GameAssets(prefs: Prefs) : Disposable {
    val legalAtlas: TextureAtlas = TextureAtlas("legal_assets.atlas")
    /**
     * Linear filtering on the font page texture smooths glyphs when text is drawn scaled; font32
     * gets the same treatment.
     */
    val font24: BitmapFont = BitmapFont(Gdx.files.internal("skin/Roboto-Medium_24.fnt"))
        .also { it.region.texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear) }
    val font32: BitmapFont = BitmapFont(Gdx.files.internal("skin/Roboto-Medium_32.fnt"))
        .also { it.region.texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear) }
    val labelStyle: Label.LabelStyle = Label.LabelStyle(font24, Color.WHITE)
    /**
     * Shared with SoundManager, which MainGame builds from this same manager.
     */
    val assetManager: AssetManager = AssetManager()
    val batch: SpriteBatch = SpriteBatch()
    val pixelTexture: Texture = Texture("pixel.png")

    /**
     * These descriptors are both the load requests sent in queueAssets and the keys initAssets
     * uses to fetch the loaded objects.
     */
    private val skinDescriptor = AssetDescriptor("skin/Holo-light-xhdpi.json", Skin::class.java)
    private val packDescriptor = AssetDescriptor("game_assets.atlas", TextureAtlas::class.java)

    /**
     * Assigned only in initAssets; reading it earlier, directly or through a region getter, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ludoPack: TextureAtlas

    lateinit var skin: Skin
    /**
     * Filled in initAssets with one entry per dice region index 0 to 3, each holding the first row
     * of 60×60 tiles.
     */
    val diceFrames: MutableList<Array<TextureRegion>> = mutableListOf()
    lateinit var tokenTexture: Array<AtlasRegion>
    /**
     * One entry per colour name in the order r, g, y, b, each holding every region of that name.
     */
    private val tokenRegionsByColor: MutableList<Array<AtlasRegion>> = mutableListOf()
    val diceFaces: MutableList<Array<AtlasRegion>> = mutableListOf()
    lateinit var dicePanelTexture: Array<AtlasRegion>

    val backgroundColors: List<Color> = listOf(
        Color.valueOf("#5B2C6F"),
        Color.valueOf("#394750"),
        Color.valueOf("#1A5276"),
        Color.FIREBRICK,
        Color.OLIVE,
        Color.valueOf("#9C640C"),
        Color.valueOf("#1D8348"),
        Color.valueOf("#21618C"),
        Color.valueOf("#9A7D0A"),
        Color.valueOf("#797D7F"),
        Color.valueOf("#979A9A"),
        Color.valueOf("#7B241C"),
        Color.valueOf("#873600"),
        Color.valueOf("#633974"),
    )
    /**
     * Read once at construction, so prefs.backgroundIndex must be 0 to 13, and later changes to it
     * are not reflected here.
     */
    val ambienceColor: Color = backgroundColors[prefs.backgroundIndex]

    /**
     * Each access looks the region up in the atlas again instead of caching it.
     */
    val kingRegion: TextureRegion
        get() = ludoPack.findRegion("king")

    val starRegion: TextureRegion
        get() = ludoPack.findRegion("star")

    val arrowRegion: TextureRegion
        get() = ludoPack.findRegion("arrow")

    val backButtonRegion: TextureRegion
        get() = ludoPack.findRegion("back_button")

    val greyColor: Color = Color.valueOf("#757575")
    val blackColor: Color = Color.BLACK

    lateinit var bgParticles: Array<AtlasRegion>

    init {
        queueAssets()
    }

    /**
     * Only queues the requests; nothing is loaded until the manager is updated or told to finish
     * loading.
     */
    private fun queueAssets() {
        assetManager.load(skinDescriptor)
        assetManager.load(packDescriptor)
    }

    /**
     * The skin and game atlas are not disposed here by name because AssetManager.dispose unloads
     * all assets it loaded.
     */
    override fun dispose() {
        legalAtlas.dispose()
        font24.dispose()
        font32.dispose()
        batch.dispose()
        pixelTexture.dispose()
        assetManager.dispose()
    }

    /**
     * The lists are appended to, not cleared, so a second call would duplicate every entry.
     */
    fun initAssets() {
        skin = assetManager[skinDescriptor]
        skin.getFont("default-font").region.texture
            .setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear)
        skin.getFont("font24").region.texture
            .setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear)
        skin.getFont("font50").region.texture
            .setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear)
        skin.getFont("smallest").region.texture
            .setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear)
        // The scale is set on the font's shared data, so every widget in the skin that uses
        // "smallest" draws at 60 percent.
        skin.getFont("smallest").data.setScale(0.6f)

        ludoPack = assetManager[packDescriptor]
        // findRegions returns every region with that name, ordered by region index.
        tokenTexture = ludoPack.findRegions("token")
        dicePanelTexture = ludoPack.findRegions("panel")
        bgParticles = ludoPack.findRegions("bgParticle")

        // diceFaces is indexed in this order.
        val animNames = listOf("r", "g", "y", "b")
        for (name in animNames) {
            tokenRegionsByColor.add(ludoPack.findRegions(name))
        }

        // Remove first element from each token region
        for (regions in tokenRegionsByColor) {
            // Drops the region at position 0 of each colour; a colour with 7 regions yields 6
            // entries.
            val filtered = regions.drop(1)
            diceFaces.add(Array(filtered.toTypedArray()))
        }

        for (i in 0 until 4) {
            val region = ludoPack.findRegion("dice", i)
            // Only row 0 of the grid is kept; a 360×60 region gives 6 tiles and a 360×120 region
            // still gives only the top 6.
            val splitTiles = region.split(60, 60)[0]
            val frames = Array(splitTiles)
            diceFrames.add(frames)
        }
    }
}
