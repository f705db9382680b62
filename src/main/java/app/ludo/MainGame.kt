/*
 * Sets up the game and runs its start sequence. create builds prefs, assets and sound in a fixed
 * order, then addScreen walks a chain of gate screens, each of which calls addScreen again when
 * done, until the loading screen is shown. initScreen then builds the dialog manager and the four
 * main screens and shows the menu; those lateinit screens throw if read before that call. The
 * remaining methods mostly forward to PlatformServices one-to-one, with the ad methods doing
 * nothing while prefs.isAdFree is true.
 */
package app.ludo

import app.ads.AdType
import app.ads.DialogSize
import app.analytics.AnalyticsEvent
import app.analytics.BotProfile
import app.cheat.CheatManager
import app.consent.AgeGateScreen
import app.consent.LoadingConsentScreen
import app.dialog2.ConsentType
import app.dialog2.DialogManager
import app.nativeads.NativeIconManager
import app.nativeads.NativeIconType
import app.purchase.PurchaseHandler
import app.remoteconfig.RemoteConfigManager
import app.screens.AboutScreen
import app.screens.BaseScreen
import app.screens.GameScreen
import app.screens.GenericDialogScreen
import app.screens.IntroScreen
import app.screens.MenuScreen
import app.screens.SettingsScreen
import app.splash.SplashScreen
import app.tracking.AuthorizationStatus
import com.badlogic.gdx.Game
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input

/**
 * Top level game class that drives the whole game.
 */
class MainGame(private val platform: PlatformServices) : Game() {
    lateinit var prefs: Prefs
    lateinit var assets: GameAssets
    lateinit var soundManager: SoundManager
    /**
     * The final destination of addScreen once every gate has passed.
     */
    private lateinit var loadingScreen: IntroScreen

    /**
     * This and the screens below are assigned only in initScreen.
     */
    lateinit var dialogManager: DialogManager
    lateinit var background: SplashScreen
    lateinit var homeScreen: MenuScreen
    lateinit var gameScreen: GameScreen
    lateinit var settingsScreen: SettingsScreen
    lateinit var aboutScreen: AboutScreen

    /**
     * These initializers run when the object is built, before create, so at that point prefs and
     * assets do not yet exist.
     */
    val purchaseHandler = PurchaseHandler(platform.billingService)
    val remoteConfig = RemoteConfigManager(this)

    private val googleNativeAds = NativeIconManager(this)
    /**
     * Receives the four main screens in initScreen.
     */
    private val screens = mutableListOf<BaseScreen>()

    /**
     * Order matters: Prefs is built between beginStart and endStart, GameAssets reads
     * prefs.backgroundIndex, SoundManager uses the assets' manager, and loadingScreen must exist
     * before addScreen can show it.
     */
    override fun create() {
        AppConfig.beginStart(this)
        prefs = Prefs()
        AppConfig.endStart(this)
        assets = GameAssets(prefs)
        soundManager = SoundManager(prefs, assets.assetManager)
        background = SplashScreen(this)
        loadingScreen = IntroScreen(this)

        addScreen()
        Gdx.input.setCatchKey(Input.Keys.BACK, true)
    }

    /**
     * Each gate screen gets ::addScreen as its completion callback, so every return re-checks all
     * gates from the top in the order age gate, deferred start, privacy consent, force update. For
     * example, a user who needs both the age gate and consent sees the age gate, then on its
     * callback the consent dialog, then on that callback the loading screen.
     */
    private fun addScreen() {
        if (AppConfig.needsAgeGate(prefs)) {
            setScreen(AgeGateScreen(this, ::addScreen))
            return
        }
        if (AppConfig.shouldDeferStart()) {
            // The deferred case sets its screen on a later frame through postRunnable instead of
            // immediately.
            Gdx.app.postRunnable {
                setScreen(LoadingConsentScreen(this, ::addScreen))
            }
            return
        }
        if (AppConfig.needsPrivacyConsent(prefs)) {
            setScreen(GenericDialogScreen(this, ConsentType.GENERIC_CONSENT, ::addScreen))
            return
        }
        // The privacy check above uses prefs; the force update comes from the remote config.
        if (remoteConfig.isForceUpdate()) {
            setScreen(GenericDialogScreen(this, ConsentType.FORCE_UPDATE, ::addScreen))
            return
        }
        setScreen(loadingScreen)
    }

    /**
     * Persists the ad-disabled flag first, then hides any banner that is already showing.
     */
    fun disableAds() {
        prefs.setAdDisabled(true)
        platform.setBannerVisible(false)
        AppConfig.nativeAdsOff[AdType.NATIVE.ordinal] = false
    }

    /**
     * Every property is sent as a string, so the boolean and store id are converted with toString.
     */
    fun sendUserProperties() {
        setUserProperty("productVer", AppConfig.version)
        setUserProperty("locale", AppConfig.locale)
        setUserProperty("countryCode", AppConfig.countryCode)
        setUserProperty("language", AppConfig.language)
        setUserProperty("hasCheat", AppConfig.cheatEnabled.toString())
        setUserProperty("storeId", AppConfig.storeId.toString())
        setUserProperty("buildVariant", AppConfig.buildVariant.label)
    }

    fun setBannerVisible(visible: Boolean) {
        // Nothing reaches the platform while prefs.isAdFree is true; the native and
        // interstitial ad calls below use the same early return.
        if (prefs.isAdFree) return
        platform.setBannerVisible(visible)
    }

    /**
     * Progress is saved before the assets are released, while prefs can still be serialized.
     */
    override fun dispose() {
        saveProgress()
        assets.dispose()
    }

    /* Internal functions */
    fun initScreen() {
        logEvent("initScreen_started")

        trackTypedEvent(AnalyticsEvent.AD_STATUS, "isAdEnabled", prefs.isAdFree.toString())
        sendUserProperties()
        background.show()
        CheatManager.getOrCreate(this)
        dialogManager = DialogManager(this)

        homeScreen = MenuScreen(this)
        gameScreen = GameScreen(this)
        settingsScreen = SettingsScreen(this, true)
        aboutScreen = AboutScreen(this, true)

        // The menu is shown before the screens are recorded and before purchases are installed.
        setScreen(homeScreen)
        screens.addAll(
            arrayOf(homeScreen, gameScreen, settingsScreen, aboutScreen)
        )
        // The purchase handler is installed only when AppConfig.installPurchases is set.
        if (AppConfig.installPurchases) purchaseHandler.install(this)
        logEvent("initScreen_completed")
    }

    private fun setUserProperty(key: String, value: String) {
        platform.setUserProperty(key, value)
    }

    private fun logEvent(event: String) {
        platform.logEvent(event)
    }

    /* Platform Specific Functions */
    fun isPackageInstalled(packageName: String): Boolean {
        return platform.isPackageInstalled(packageName)
    }

    fun trackEvent(event: String, vararg pair: String) {
        platform.trackEvent(event, *pair)
    }

    fun trackTypedEvent(event: AnalyticsEvent, vararg pair: String) {
        platform.trackTypedEvent(event, *pair)
    }

    fun openMoreGames() {
        platform.openMoreGames()
    }

    fun shareApp() {
        platform.shareApp()
    }

    fun sendEmail(emailID: String) {
        platform.sendEmail(emailID)
    }

    fun openSocialLink(socialID: BotProfile) {
        platform.openSocialLink(socialID)
    }

    fun openStorePage() {
        platform.openStorePage()
    }

    fun setAnalyticsEnabled(enabled: Boolean) {
        platform.setAnalyticsEnabled(enabled)
    }

    fun reportError(exception: Throwable) {
        platform.reportError(exception)
    }

    /**
     * Serializes prefs to JSON and hands the string to the platform for storage.
     */
    fun saveProgress() {
        platform.saveData(prefs.toJson())
    }

    fun showNativeAd(alignTop: Boolean, nativeAdType: DialogSize) {
        if (prefs.isAdFree) return
        platform.showNativeAd(alignTop, nativeAdType)
        // The native icons are reloaded only for top-aligned native ads.
        if (alignTop) googleNativeAds.reloadIcons(NativeIconType.GOOGLE_NATIVE)
    }

    fun showInterstitialAd() {
        if (prefs.isAdFree) return
        platform.showInterstitialAd()
    }

    fun requestConsent(
        switchScreen: () -> Unit,
        formOpenCallback: () -> Unit
    ) {
        platform.requestConsent(switchScreen, formOpenCallback)
    }

    fun logMessage(msg: String) {
        platform.logMessage(msg)
    }

    /**
     * Hands this game to the platform layer.
     */
    fun initAds() {
        platform.attachGame(this)
    }

    fun exitGame() {
        Gdx.app.exit()
    }

    fun getTrackingStatus(): AuthorizationStatus = platform.trackingStatus

    fun onTrackingChecked(prompted: Boolean) {
        logMessage("Tracking checked, prompt shown: $prompted")
    }

    fun setScreenOrientation(screenOrientation: Int) {
        platform.setScreenOrientation(screenOrientation)
    }

    fun flushAnalytics() {
        platform.flushAnalytics()
    }
}
