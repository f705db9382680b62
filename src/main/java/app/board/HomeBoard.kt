/*
 * Builds the square board from a grey backdrop, a 5×5 grid of tiles each a fifth of the short
 * world side, a marker on the centre tile and, when prefs.isHaltNode is set, star markers on four
 * tiles. Tiles go into the shared companion list tiles. That list is cleared first, so it holds
 * only the latest board's tiles, and index lookups such as pathIndex read from it.
 */
package app.board

import app.ludo.GameTuning
import app.ludo.MainGame
import app.screens.WorldSize
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.utils.Align

class HomeBoard(main: MainGame) : Group() {
    private val game: MainGame
    private val pathIndex = 12

    companion object {
        var tileSize: Float = 0f
            private set
        val tiles = mutableListOf<SquareImage>()
        /**
         * Indexed by home type index; HomeSlotView tints its label with these.
         */
        val colors: List<Color> =
            listOf(
                Color.valueOf("#d01000"),
                Color.valueOf("#009300"),
                Color.valueOf("#f4b700"),
                Color.valueOf("#008fe9")
            )
        /**
         * Tile indices are column * 5 + row, so 10, 22, 14 and 2 are the middles of the four
         * edges.
         */
        val playerSlots: List<Int> = listOf(10, 22, 14, 2)
        /**
         * 6, 16, 18 and 8 are the four tiles diagonal to the centre tile 12.
         */
        val diceSlots: List<Int> = listOf(6, 16, 18, 8)
    }

    init {
        game = main
        setSize(WorldSize.shortSide(), WorldSize.shortSide())
        val board = Image(
            game.assets.pixelTexture
        )

        board.color = game.assets.greyColor
        board.setSize(width, height)
        board.setOrigin(Align.center)
        // Scaled 1% about its centre so the backdrop reaches just past the group's edges.
        board.setScale(1.01f)
        setOrigin(Align.center)
        addActor(board)
        tileSize = WorldSize.shortSide() / 5
        tiles.clear()
        addTiles()
        addHomeMarker()

        if (game.prefs.isHaltNode)
            addDiceMarkers()
    }

    private fun addHomeMarker() {
        val marker = Image(
            game.assets.kingRegion
        )
        marker.setSize(tileSize, tileSize)
        marker.setOrigin(Align.center)
        val target = tiles[pathIndex]
        marker.setPosition(target.x, target.y)
        marker.setScale(target.scaleX, target.scaleY)
        // Turns the marker speedLevel quarter turns clockwise about its centre.
        marker.rotation = GameTuning.speedLevel * -90f
        addActor(marker)
    }

    private fun addDiceMarkers() {
        for (i in diceSlots) {
            val marker = Image(
                game.assets.starRegion
            )
            marker.setSize(tileSize * 0.4f, tileSize * 0.4f)
            marker.setOrigin(Align.center)
            val target = tiles[i]
            marker.setPosition(target.centerX, target.centerY, Align.center)
            marker.setScale(target.scaleX, target.scaleY)
            addActor(marker)
        }
    }

    private fun addTiles() {
        for (i in 0..4)
            for (j in 0..4) {
                val tile = SquareImage(game.assets.pixelTexture)
                // i is the column and j the row, so tile i * 5 + j sits at (i, j); pathIndex 12 is
                // column 2, row 2, the centre.
                tile.setPosition(i * tileSize, j * tileSize)
                tile.setOrigin(Align.center)
                // Shrunk to 95% about the centre, leaving gaps where the backdrop shows.
                tile.setScale(0.95f)
                tile.color = game.assets.backgroundColors[game.prefs.backgroundIndex]

                // The name is the tile's index in tiles.
                tile.name = tiles.size.toString()
                tiles.add(tile)

                addActor(tile)
            }
    }
}
