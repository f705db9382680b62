/*
 * Starts the game on Android: when the activity is created, it runs MainGame over an
 * AndroidPlatform bound to this activity, with default backend settings.
 */
package app.android

import android.os.Bundle
import app.ludo.MainGame
import com.badlogic.gdx.backends.android.AndroidApplication
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration

/** The Android start: runs MainGame with the Android platform. */
class AndroidLauncher : AndroidApplication() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initialize(MainGame(AndroidPlatform(this)), AndroidApplicationConfiguration())
    }
}
