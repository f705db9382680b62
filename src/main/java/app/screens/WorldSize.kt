package app.screens

/**
 * Portrait world size, 480 by 800; landscape viewports use the two values swapped.
 */
object WorldSize {
    private var widthValue = 480.0F
    private var heightValue = 800.0F

    fun height(): Float {
        return heightValue
    }

    fun width(): Float {
        return widthValue
    }

    fun shortSide(): Float = minOf(widthValue, heightValue)

    fun longSide(): Float = maxOf(widthValue, heightValue)
}

/**
 * The board is square, as wide as the short side.
 */
fun boardSize(): Int = WorldSize.shortSide().toInt()
