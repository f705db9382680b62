package app.ludo

/**
 * fileName is a base name with no extension.
 */
@Suppress("Indentation", "SpellCheckingInspection", "MagicNumber")
enum class SoundEffect(val fileName: String) {
    CLICK("click"),
    CUT("cut"),
    DICE("dice"),
    FINAL("final"),
    RIGHT("right"),
    TOUCH("touch");
}
