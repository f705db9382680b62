/*
 * Clears native ad icons of one type. It hides matching icon actors and, for GOOGLE_NATIVE,
 * disposes the loaded texture and deletes the cached icon file.
 */
package app.nativeads

import app.ludo.AppConfig
import app.ludo.MainGame
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Texture

class NativeIconManager(
    private val main: MainGame
) {


    private lateinit var texture: Texture

    /**
     * Guards the lateinit texture, so dispose runs only after a texture has been loaded.
     */
    private var loaded = false
    private val icons: ArrayList<NativeIconActor> = ArrayList()


    fun reloadIcons(nativeIconType: NativeIconType) {

        val iconsToRemove = mutableListOf<NativeIconActor>()
        icons.forEach { icon ->
            if (icon.type == nativeIconType)
                iconsToRemove.add(icon)
        }
        iconsToRemove.forEach { icon ->
            icon.hide()
        }

        when (nativeIconType) {
            NativeIconType.GOOGLE_NATIVE -> {


                try {

                    if (loaded)
                        texture.dispose()
                    // Cleared before the file step, so a failed delete still leaves no texture
                    // marked as loaded.
                    loaded = false

                     val fileHandle = Gdx.files.local("nativeAdsFolder/nativeAdIcon.png")
                    if (fileHandle.exists())
                        fileHandle.delete()


                } catch (e: SecurityException) {
                    // A SecurityException from disposing or deleting is reported; the stack trace
                    // prints only outside release builds.
                    main.reportError(e)
                    if (!AppConfig.buildVariant.isRelease())
                        e.printStackTrace()
                }


            }

            else -> {}
        }


    }
}
