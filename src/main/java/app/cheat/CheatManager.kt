/*
 * Keeps one shared CheatManager whose table holds a single CHEAT button; clicking it plays the
 * click sound and switches the game to a BotSettingsScreen built with the flag true. Only
 * getOrCreate passes the MainGame that fills the lateinit fields.
 */
package app.cheat

import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import app.screens.BotSettingsScreen
import app.ludo.MainGame

class CheatManager private constructor() {
    lateinit var main: MainGame
    lateinit var cheatButton: TextButton
    lateinit var cheatScreen: BotSettingsScreen
    lateinit var cheatTable: CheatTable

    companion object {
        @Volatile
        private var instance: CheatManager? = null

        /**
         * Double-checked creation: the outer read skips the lock once an instance exists, and the
         * inner read stops two threads from both building one. A later call with another main
         * still returns the first instance.
         */
        fun getOrCreate(main: MainGame): CheatManager {
            return instance ?: synchronized(this) {
                instance ?: CheatManager(main).also { instance = it }
            }
        }

        fun getInstance(): CheatManager {
            return instance ?: synchronized(this) {
                instance ?: CheatManager().also { instance = it }
            }
        }
    }

    private constructor(main: MainGame) : this() {
        this.main = main
        cheatScreen = BotSettingsScreen(main, true)
        cheatTable = CheatTable(main)
        cheatButton = TextButton("CHEAT", main.assets.skin)
        cheatButton.addListener(OpenCheatListener(main, this))
        cheatTable.add(cheatButton)
    }

    class OpenCheatListener(val main: MainGame, val cheatManager: CheatManager) :
        ClickListener() {
        override fun clicked(event: InputEvent?, x: Float, y: Float) {
            main.soundManager.playClick()
            main.setScreen(cheatManager.cheatScreen)
            super.clicked(event, x, y)
        }
    }
}
