/*
 * Drives the running game's shared remote config manager on the libGDX thread. The first test
 * stores a local config, initializes with bundled files read apart, and checks which values come
 * from the local file and which from the bundled one. The second test checks how the platform
 * picks the config key and the file. Both tests end by running initialize() again on the desktop,
 * so later tests see the manager loaded from the bundled Android config.
 */
package app.remoteconfig

import app.GameHarness.game
import app.GameHarness.onGdx
import app.ludo.AppConfig
import com.badlogic.gdx.Application
import com.badlogic.gdx.Files
import com.badlogic.gdx.Gdx
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The game's own config manager, reading the files the running game reads. */
class RemoteConfigManagerTest {
    private val manager = game.remoteConfig

    /** As on Android, the bundled files lie apart from the local ones (on the desktop both start at the working directory). */
    private fun initializeWithBundledFilesApart() = onGdx {
        val desktop = Gdx.files
        // Every Files call goes to the desktop object except internal, which reads from the
        // classpath, so bundled paths no longer resolve against the same working directory as
        // local ones.
        Gdx.files = object : Files by desktop { override fun internal(path: String) = desktop.classpath(path) }
        // Gdx.files is global, so the finally puts the desktop object back even if initialize
        // throws.
        try { manager.initialize() } finally { Gdx.files = desktop }
    }

    @Test
    fun localOverrideComesFirstAndEachMissingSectionFallsBackToTheBundledOne() {
        try {
            onGdx {
                manager.storeLocalConfig("""{"globalProperty": {"gameName": {}, "fetchTimeInSec": [5], "hasStore": false},
                    "forceUpdate": {"latestVersion": "9", "isActive": true}}""")
            }
            initializeWithBundledFilesApart()
            // The object given as gameName comes back as an empty string; the bundled name is not
            // used here.
            assertEquals("", manager.globalProperty.getGameName())
            // The local fetchTimeInSec is an array, not a number, so it is not read and 60 is
            // expected instead.
            assertEquals(60L, manager.globalProperty.getFetchTimeInSec())
            assertFalse(AppConfig.showStoreButton)
            assertTrue(manager.isForceUpdate())
            // The local file has no ads or xPromoDetails section, so these values are the bundled
            // ones.
            assertEquals(listOf(true, true, true, true), manager.ads.getAdFlags())
            assertFalse(manager.xPromoDetails.isEnabled())
        } finally {
            // Deleting the stored file and initializing again returns the shared manager to the
            // bundled config, which the three asserts below confirm.
            onGdx { Gdx.files.local("config_android.json").delete(); manager.initialize() }
        }
        assertEquals(AppConfig.appName, manager.globalProperty.getGameName())
        assertTrue(AppConfig.showStoreButton)
        assertFalse(manager.isForceUpdate())
    }

    @Test
    fun appIdAndConfigFileFollowThePlatform() {
        onGdx {
            val desktop = Gdx.app
            // Reports iOS while delegating everything else to the desktop Application, so
            // initialize picks the iOS key and file.
            Gdx.app = object : Application by desktop {
                override fun getType() = Application.ApplicationType.iOS
            }
            try { manager.initialize() } finally { Gdx.app = desktop }
        }
        val key = manager.remoteConfigKey
        assertTrue(key.startsWith("com_" + AppConfig.appInfo.getPackagePrefix() + "_") && key.endsWith("_ios_prod"))
        val snapshot = manager.snapshotLocalConfig()
        assertEquals(Gdx.files.internal("config_ios.json").readString(), snapshot[manager.remoteConfigKey])
        onGdx { manager.initialize() }
        // After a plain desktop initialize, the snapshot holds only the Android file, under an
        // empty key.
        assertEquals(mapOf("" to Gdx.files.internal("config_android.json").readString()), manager.snapshotLocalConfig())
    }
}
