package app.android

import android.content.Intent
import android.os.Looper
import com.badlogic.gdx.utils.GdxNativesLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.manifest.AndroidManifest
import v4.AnalyticsAgent
import java.nio.file.Paths

@RunWith(RobolectricTestRunner::class)
class AndroidLauncherTest {
    @Test
    fun launcherIsDeclaredAndBuildsTheGameWithTheAndroidPlatform() {
        val manifest = AndroidManifest(Paths.get("src/main/AndroidManifest.xml"), null, null)
        val launcher = manifest.activityDatas.values.single { activity ->
            activity.intentFilters.any { Intent.CATEGORY_LAUNCHER in it.categories && Intent.ACTION_MAIN in it.actions }
        }
        assertEquals(AndroidLauncher::class.java.name, launcher.name)
        assertTrue(manifest.targetSdkVersion <= 34 && "NoActionBar" in manifest.themeRef)

        // There is no OpenGL ES here: libGDX's GL check stops onCreate, after MainGame and its
        // Android platform were built; the platform's referrer service then answers.
        // Natives are not loaded either, so desktop tests in this JVM can still load libGDX's.
        GdxNativesLoader.disableNativesLoading = true
        AnalyticsAgent.events.clear()
        assertNotNull(runCatching { Robolectric.buildActivity(AndroidLauncher::class.java).create() }.exceptionOrNull())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("INSTALL_REFERRER"), AnalyticsAgent.events.map { it.name })
    }
}
