/*
 * Loads the platform's JSON config into four typed sections and hands the result to
 * AppConfig.configObserver. initialize must run first: it picks the file name, builds the app id
 * used as the snapshot key, loads every section and then calls main.initAds. Each section comes
 * from a file that storeLocalConfig may have rewritten, and the bundled classpath copy fills in
 * any section that file lacks. The force-update checks read the loaded ForceUpdateConfig, so they
 * also depend on initialize having run.
 */
package app.remoteconfig

import app.crosspromo.XPromoDetails
import app.environment.Environment
import app.ludo.AppConfig
import app.ludo.MainGame
import app.remoteconfig.model.AdsConfig
import app.remoteconfig.model.ForceUpdateConfig
import app.remoteconfig.model.GlobalPropertyConfig
import com.badlogic.gdx.utils.JsonReader
import com.badlogic.gdx.Application
import com.badlogic.gdx.Gdx

class RemoteConfigManager(private val main:MainGame) {
    /**
     * Top-level JSON keys, one per config section; getKey gives the exact name looked up in both
     * parsed files.
     */
    enum class ConfigKey(private val key:String) {
        GLOBAL_PROPERTY("globalProperty"),
        FORCE_UPDATE("forceUpdate"),
        ADS("ads"),
        CROSS_PROMO("xPromoDetails"),;

        fun getKey() = key
    }

    /**
     * Set by initialize; every method here that touches a file reads it, so calling one earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var configFileName:String
    lateinit var remoteConfigKey:String
    lateinit var globalProperty : GlobalPropertyConfig
    lateinit var forceUpdate : ForceUpdateConfig
    lateinit var ads : AdsConfig
    lateinit var xPromoDetails: XPromoDetails

    /**
     * Joins package prefix, platform and environment, e.g. Android with PROD gives
     * com_<prefix>_miniludo_android_prod; TEST and STAGE share the stage suffix, and any platform
     * other than Android or iOS gets an empty id.
     */
    private fun buildAppId(): String {
        val environment = when (AppConfig.environment) {
            Environment.TEST, Environment.STAGE -> "stage"
            Environment.PROD -> "prod"
        }

        return when (Gdx.app.type) {
            Application.ApplicationType.Android -> "com_${AppConfig.appInfo.getPackagePrefix()}_miniludo_android_$environment"
            Application.ApplicationType.iOS -> "com_${AppConfig.appInfo.getPackagePrefix()}_miniludo_ios_$environment"
            else -> ""
        }
    }

    /**
     * Each section is taken from updatedValue when that file has the key, and from defaultValue
     * otherwise. When localFile.exists() is false, both values are read from the same file.
     */
    private fun loadRemoteConfig(){
        val reader = JsonReader()
        val defaultFile = Gdx.files.classpath(configFileName)
        var localFile = Gdx.files.local(configFileName)

        // A copy saved by storeLocalConfig takes priority; without one, the bundled internal asset
        // is read instead.
        if (localFile.exists().not()) {
            localFile = Gdx.files.internal(configFileName)
        }

        val updatedValue = reader.parse(localFile)
        val defaultValue = reader.parse(defaultFile)

        // update config object

        //global property
        globalProperty = if (updatedValue.has(ConfigKey.GLOBAL_PROPERTY.getKey())) {
            GlobalPropertyConfig(updatedValue.get(ConfigKey.GLOBAL_PROPERTY.getKey()))
        } else {
            GlobalPropertyConfig(defaultValue.get(ConfigKey.GLOBAL_PROPERTY.getKey()))
        }

        // force update
        forceUpdate = if (updatedValue.has(ConfigKey.FORCE_UPDATE.getKey())) {
            ForceUpdateConfig(updatedValue.get(ConfigKey.FORCE_UPDATE.getKey()))
        } else {
            ForceUpdateConfig(defaultValue.get(ConfigKey.FORCE_UPDATE.getKey()))
        }

        // ads
        ads = if (updatedValue.has(ConfigKey.ADS.getKey())) {
            AdsConfig(updatedValue.get(ConfigKey.ADS.getKey()))
        } else {
            AdsConfig(defaultValue.get(ConfigKey.ADS.getKey()))
        }

        // cross-promo
        xPromoDetails = if (updatedValue.has(ConfigKey.CROSS_PROMO.getKey())) {
            XPromoDetails(updatedValue.get(ConfigKey.CROSS_PROMO.getKey()))
        } else {
            XPromoDetails(defaultValue.get(ConfigKey.CROSS_PROMO.getKey()))
        }

        // The cross-promo section is wired to main and loaded before observers hear about the new
        // config.
        xPromoDetails.setupFromMain(main)
        xPromoDetails.load()

        // Observers are notified only after all four sections are assigned, so they can read any
        // of them.
        AppConfig.configObserver.onConfigLoaded(this)
    }

    /**
     * Returns a one-entry map from the app id to the raw text of the bundled internal file, not of
     * any saved copy; initialize must have run.
     */
    fun snapshotLocalConfig():Map<String, String>{
        val map = mutableMapOf<String, String>()

        val content = Gdx.files.internal(configFileName).readString()
        map[remoteConfigKey] = content

        return  map
    }



    /**
     * Order matters: the file name and app id must exist before loading, and ads are set up only
     * after the ads section is parsed.
     */
    fun initialize(){
        // fill config based on current platform
        configFileName = resolveConfigFileName()

        remoteConfigKey = buildAppId()
        loadRemoteConfig()

        main.initAds()
    }

    /**
     * Overwrites any saved copy; the new values take effect only on the next initialize, because
     * nothing else here calls loadRemoteConfig.
     */
    fun storeLocalConfig(jsonString:String){
        Gdx.files.local(configFileName).writeString(jsonString, false)
    }

    private fun resolveConfigFileName(): String {
        return when(Gdx.app.type) {

            Application.ApplicationType.iOS -> "config_ios.json"
            else -> "config_android.json"
        }
    }

    /**
     * True when the version is behind latestVersion and the prompt has not been dismissed.
     */
    fun isForceUpdate(): Boolean {
        return forceUpdate.shouldShowUpdate()
    }

    fun isVersionUnsupported(): Boolean {
        return forceUpdate.isUnsupported()
    }
}
