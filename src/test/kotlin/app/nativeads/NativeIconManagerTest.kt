package app.nativeads

import app.GameHarness.game
import app.GameHarness.onGdx
import app.ads.DialogSize
import com.badlogic.gdx.Gdx
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** A top-aligned native ad reloads the icons and deletes the cached icon. */
class NativeIconManagerTest {
    @Test
    fun onlyATopAlignedNativeAdDeletesTheCachedIcon() {
        val icon = onGdx { Gdx.files.local("nativeAdsFolder/nativeAdIcon.png") }
        try {
            icon.writeString("icon", false)
            onGdx { game.showNativeAd(false, DialogSize.SMALL) }
            assertTrue(icon.exists())
            onGdx { game.showNativeAd(true, DialogSize.LARGE) }
            assertFalse(icon.exists())
            // An icon actor whose textures are not set yet draws without failing.
            onGdx {
                val actor = NativeIconActor()
                game.homeScreen.stage.addActor(actor)
                try { game.homeScreen.stage.draw() } finally { actor.remove(); if (game.assets.batch.isDrawing) game.assets.batch.end() }
            }
        } finally {
            icon.parent().deleteDirectory()
        }
    }
}
