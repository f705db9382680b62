package app.ludo

import com.badlogic.gdx.assets.AssetManager
import com.badlogic.gdx.audio.Sound

/**
 * Plays the game's sound effects, loaded from sounds/<fileName>.wav, while the sound setting is on.
 */
class SoundManager(private val prefs: Prefs, private val assetManager: AssetManager) {
    private val sounds = mutableMapOf<SoundEffect, Sound>()

    private fun path(effect: SoundEffect) = "sounds/${effect.fileName}.wav"

    fun load() {
        SoundEffect.values().forEach { assetManager.load(path(it), Sound::class.java) }
        assetManager.finishLoading()
        SoundEffect.values().forEach { sounds[it] = assetManager.get(path(it), Sound::class.java) }
    }

    fun play(effect: SoundEffect) = play(effect, false)

    /** force plays the effect even when the sound setting is off. */
    fun play(effect: SoundEffect, force: Boolean) {
        if (force || prefs.isSoundOn) sounds[effect]?.play()
    }

    fun playClick() = play(SoundEffect.CLICK)
}

fun playSound(soundManager: SoundManager, effect: SoundEffect) = soundManager.play(effect)
