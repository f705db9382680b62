package app.crosspromo

import app.ludo.MainGame
import app.remoteconfig.model.ConfigValueParser
import com.badlogic.gdx.utils.JsonValue

/**
 * The cross-promotion section of the remote config: whether it is on and the package names of the
 * games it promotes. Missing or mistyped keys keep the defaults (off, no games).
 */
class XPromoDetails() : ConfigValueParser() {
    constructor(jsonValue: JsonValue) : this() {
        isEnabled = readBoolean(jsonValue, XPromoKey.IS_ENABLED.getKey(), isEnabled)
        // Only an array is accepted, as for the other list readers.
        if (jsonValue.has(XPromoKey.GAMES.getKey()) && jsonValue.get(XPromoKey.GAMES.getKey()).isArray)
            games = jsonValue.get(XPromoKey.GAMES.getKey()).asStringArray().asList()
    }

    private var isEnabled = false
    private var games: List<String> = emptyList()
    private var main: MainGame? = null
    private var promotedGames: List<String> = emptyList()

    enum class XPromoKey(private val key: String) {
        IS_ENABLED("isEnabled"),
        GAMES("games");
        fun getKey() = key
    }

    fun setupFromMain(main: MainGame) {
        this.main = main
    }

    /**
     * Keeps the games to promote ready: none while the section is off, and never one the device
     * already has installed.
     */
    fun load() {
        val game = main
        promotedGames = if (!isEnabled) emptyList() else games.filterNot { game?.isPackageInstalled(it) == true }
    }

    fun isEnabled(): Boolean = isEnabled

    fun getPromotedGames(): List<String> = promotedGames
}
