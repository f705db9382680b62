package app.remoteconfig

import app.crosspromo.XPromoDetails
import app.environment.Environment
import app.ludo.AppConfig
import app.ludo.MainGame
import app.remoteconfig.model.AdsConfig
import app.remoteconfig.model.ForceUpdateConfig
import app.remoteconfig.model.GlobalPropertyConfig
import com.badlogic.gdx.utils.p_2
import p1.c_2
import p1.i_2

class RemoteConfigManager(private val main:MainGame) {
    enum class ConfigKey(private val key:String) {
        GLOBAL_PROPERTY("globalProperty"),
        FORCE_UPDATE("forceUpdate"),
        ADS("ads"),
        CROSS_PROMO("xPromoDetails"),;

        fun getKey() = key
    }

    private lateinit var configFileName:String
    lateinit var remoteConfigKey:String
    lateinit var globalProperty : GlobalPropertyConfig
    lateinit var forceUpdate : ForceUpdateConfig
    lateinit var ads : AdsConfig
    lateinit var xPromoDetails: XPromoDetails

    /**
     * Example: prefix "x" on Android in PROD gives com_x_miniludo_android_prod. TEST and STAGE
     * both map to "stage". Any other platform gets an empty id.
     */
    private fun buildAppId(): String {
        val environment = when (AppConfig.environment) {
            Environment.TEST, Environment.STAGE -> "stage"
            Environment.PROD -> "prod"
        }

        return when (i_2.a.type) {
            c_2.a_2.Android -> "com_${AppConfig.appInfo.getPackagePrefix()}_miniludo_android_$environment"
            c_2.a_2.iOS -> "com_${AppConfig.appInfo.getPackagePrefix()}_miniludo_ios_$environment"
            else -> ""
        }
    }

    /**
     * Each section is taken from updatedValue when that file has the key, and from defaultValue
     * otherwise. When localIntFile.d() is false, both values are read from the same file.
     */
    private fun loadRemoteConfig(){
        val reader = p_2()
        val defaultIntFile = i_2.e.a(configFileName)
        var localIntFile = i_2.e.e(configFileName)

        if (localIntFile.d().not()) {
            localIntFile = i_2.e.a(configFileName)
        }

        val updatedValue = reader.a(localIntFile)
        val defaultValue = reader.a(defaultIntFile)

        // update config object

        //global property
        globalProperty = if (updatedValue.u(ConfigKey.GLOBAL_PROPERTY.getKey())) {
            GlobalPropertyConfig(updatedValue.n(ConfigKey.GLOBAL_PROPERTY.getKey()))
        } else {
            GlobalPropertyConfig(defaultValue.n(ConfigKey.GLOBAL_PROPERTY.getKey()))
        }

        // force update
        forceUpdate = if (updatedValue.u(ConfigKey.FORCE_UPDATE.getKey())) {
            ForceUpdateConfig(updatedValue.n(ConfigKey.FORCE_UPDATE.getKey()))
        } else {
            ForceUpdateConfig(defaultValue.n(ConfigKey.FORCE_UPDATE.getKey()))
        }

        // ads
        ads = if (updatedValue.u(ConfigKey.ADS.getKey())) {
            AdsConfig(updatedValue.n(ConfigKey.ADS.getKey()))
        } else {
            AdsConfig(defaultValue.n(ConfigKey.ADS.getKey()))
        }

        // cross-promo
        xPromoDetails = if (updatedValue.u(ConfigKey.CROSS_PROMO.getKey())) {
            XPromoDetails(updatedValue.n(ConfigKey.CROSS_PROMO.getKey()))
        } else {
            XPromoDetails(defaultValue.n(ConfigKey.CROSS_PROMO.getKey()))
        }

        // Cross-promo is set up and loaded before the observer hears the config is ready.
        xPromoDetails.setupFromMain(main)
        xPromoDetails.load()

        AppConfig.configObserver.onConfigLoaded(this)
    }

    /**
     * Returns a single entry that maps remoteConfigKey to the text of the file at configFileName.
     */
    fun snapshotLocalConfig():Map<String, String>{
        val map = mutableMapOf<String, String>()

        val content = i_2.e.a(configFileName).q()
        map[remoteConfigKey] = content

        return  map
    }



    /**
     * Order matters. configFileName must be set before loadRemoteConfig reads it. initAds runs
     * only after every config field is assigned.
     */
    fun initialize(){
        // fill config based on current platform
        configFileName = resolveConfigFileName()

        remoteConfigKey = buildAppId()
        loadRemoteConfig()

        main.initAds()
    }

    /**
     * Writes to the same handle that loadRemoteConfig tries first, so this text is used on the
     * next load.
     */
    fun storeLocalConfig(jsonString:String){
        i_2.e.e(configFileName).w(jsonString, false)
    }

    /**
     * Every platform other than iOS uses the Android file name.
     */
    private fun resolveConfigFileName(): String {
        return when(i_2.a.type) {

            c_2.a_2.iOS -> "config_ios.json"
            else -> "config_android.json"
        }
    }

    fun isForceUpdate(): Boolean {
        return forceUpdate.shouldShowUpdate()
    }

    fun isVersionUnsupported(): Boolean {
        return forceUpdate.isUnsupported()
    }
}
