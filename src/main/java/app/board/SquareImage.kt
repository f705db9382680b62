/*
 * A board tile image sized to one tile, exposing its center point for placing pawns and markers.
 */
package app.board

import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.scenes.scene2d.ui.Image

class SquareImage(texture: Texture) : Image(texture) {
    init {
        setSize(HomeBoard.tileSize, HomeBoard.tileSize)
    }

    val centerX: Float
        get() = x + width/2

    val centerY: Float
        get() = y + height/2
}
