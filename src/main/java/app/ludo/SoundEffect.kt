/*
 * Lists sound effects, each paired with a file name string.
 */
package app.ludo

enum class SoundEffect(val fileName: String) {
    CLICK("click"),
    CUT("cut"),
    DICE("dice"),
    FINAL("final"),
    RIGHT("right"),
    TOUCH("touch");
}
