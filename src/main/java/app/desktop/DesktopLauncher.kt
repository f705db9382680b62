/*
 * Starts the desktop build: config() builds the LWJGL3 window settings and main() runs MainGame
 * with a DesktopPlatform under them.
 */
package app.desktop

import app.ludo.AppConfig
import app.ludo.MainGame
import com.badlogic.gdx.Files
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration

/**
 * Starts the game in a 480x800 desktop window.
 */
object DesktopLauncher {
    /**
     * The parameters let a caller move the preferences, as the test harness does. By default they
     * sit in .prefs/ under the user's home directory, which is where the External file type
     * resolves.
     */
    fun config(
        preferencesDir: String = ".prefs/",
        preferencesType: Files.FileType = Files.FileType.External,
    ): Lwjgl3ApplicationConfiguration =
        Lwjgl3ApplicationConfiguration().apply {
            setTitle(AppConfig.appName)
            setWindowedMode(480, 800)
            setPreferencesConfig(preferencesDir, preferencesType)
        }

    @JvmStatic
    fun main(args: Array<String>) {
        Lwjgl3Application(MainGame(DesktopPlatform()), config())
    }
}
