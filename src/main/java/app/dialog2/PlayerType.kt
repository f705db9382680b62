package app.dialog2

import app.board.HomeBoard

/**
 * The four homes, by seat: FIRST sits at the bottom, then counterclockwise. position is the
 * home's colour (and dice) index; GameScreen rotates it between games.
 */
enum class PlayerType(var position: Int) {
    FIRST(0),
    SECOND(1),
    THIRD(2),
    FORTH(3);

    fun index() = position

    fun colorKey() = position

    /** The home's start square, which is also its base. */
    fun homeKey() = HomeBoard.playerSlots[ordinal]

    /** The last outer square, where the arrow points into the inner ring. */
    fun markerKey() = path()[15]

    /**
     * The home's route: its start square, the outer ring counterclockwise, the inner ring
     * clockwise, then the centre.
     */
    fun path(): List<Int> = FIRST_PATH.map { rotate(it, ordinal) }

    companion object {
        private val FIRST_PATH = listOf(
            10, 15, 20, 21, 22, 23, 24, 19, 14, 9, 4, 3, 2, 1, 0, 5,
            6, 7, 8, 13, 18, 17, 16, 11,
            12
        )

        /** Turns a tile a quarter counterclockwise about the centre, times times. */
        private fun rotate(tile: Int, times: Int): Int {
            var dx = tile / 5 - 2
            var dy = tile % 5 - 2
            repeat(times) { val t = dx; dx = -dy; dy = t }
            return (dx + 2) * 5 + dy + 2
        }
    }
}
