/*
 * Settings screen whose widgets are all built once in init and then placed again on each
 * refreshLayout. It has a sound toggle and a gradient toggle, a radio grid of background colors
 * and up to four buttons. Each toggle writes its preference at once. Each color box saves its
 * index and repaints the background through applyBackground. The store and personalize dialogs are
 * kept as fields, so a layout pass can put them back on screen.
 */
package app.screens

import app.consent.LoadingConsentScreen
import app.ludo.AppConfig
import app.ludo.MainGame
import app.ludo.SoundEffect
import app.purchase.StoreDialog
import app.tracking.TrackingSettingsDialog
import app.tracking.TrackingState
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable
import app.analytics.AnalyticsEvent

class SettingsScreen(main: MainGame, hasBackButton: Boolean) :
    BaseScreen(main, hasBackButton) {
    /**
     * Both tables are reused, so refreshLayout clears them before filling them. Without that, each
     * layout pass would append the same widgets again.
     */
    private val contentTable: Table = Table()
    private val toggleTable: Table = Table()
    private val soundBox: CheckBox
    private val gradientBox: CheckBox
    private val aboutButton: TextButton
    private val dataConsentButton: TextButton
    private val storeButton: TextButton
    private val personalizeButton: TextButton
    private val backgroundTable: Table
    val storePanel: StoreDialog
    val personalizePanel: TrackingSettingsDialog
    private val backgroundLabel: Label

    override fun goBack() {
        // Back works in two steps. If the store dialog is shown, it is closed and the screen
        // stays; only the next back returns to the home screen.
        if (storePanel.hasParent()) {
            main.soundManager.playClick()
            storePanel.remove()
        } else {
            main.soundManager.playClick()
            main.setScreen(main.homeScreen)
        }
    }

    /**
     * Left empty because the whole layout is built in refreshLayout.
     */
    override fun layoutPortrait() {}

    override fun layoutLandscape() {}

    override fun refreshLayout() {
        super.refreshLayout()
        toggleTable.clear()
        toggleTable.add(soundBox)
        toggleTable.add(gradientBox)
        contentTable.clear()
        contentTable.top().add(toggleTable).row()
        contentTable.add(backgroundTable).width(boardSize().toFloat()).row()
        // The optional rows follow AppConfig flags for data consent and the store. Personalize
        // needs both a required consent and available personalization. The about button is always
        // the last row.
        if (AppConfig.showDataConsent) contentTable.add(dataConsentButton)
            .width(310f).height(80f).row()
        if (AppConfig.showStoreButton) contentTable.add(storeButton).width(310f)
            .height(80f).row()
        if (main.prefs.isConsentRequired && TrackingState.isPersonalizationAvailable()) contentTable.add(personalizeButton)
            .width(310f).height(80f).row()
        contentTable.add(aboutButton).width(310f).height(80f).row()
        root.add(contentTable).height(550f)
        root.padBottom(110f)
        // A dialog that was open before this layout pass is shown again, and a closed one stays
        // closed.
        if (storePanel.hasParent()) storePanel.show(stage)
        if (personalizePanel.hasParent()) personalizePanel.show(stage)
    }

    override fun show() {
        super.show()
        root.defaults().pad(0f)
        // Store items are refreshed on every show and again just before each opening of the store
        // dialog.
        storePanel.refreshItems()
        BaseScreen.setBannerVisible(false)
        applyBanner()
    }

    /**
     * This is passed to LoadingConsentScreen as its return callback. It restores the orientation
     * saved in preferences, plays the click and then switches to main.settingsScreen.
     */
    fun switchScreen() {
        main.setScreenOrientation(main.prefs.screenOrientation)
        main.setScreen(main.settingsScreen)
        main.soundManager.playClick()
    }

    /**
     * With the gradient on, colorIndex is not used and the gradient is updated instead. Otherwise
     * colorIndex must be a valid index into backgroundColors, and root.background must be a
     * SpriteDrawable, or the cast throws.
     */
    fun applyBackground(colorIndex: Int) {
        if (main.prefs.isGradientOn) {
            main.background.updateGradient()
        } else {
            // flat color background
            (root.background as SpriteDrawable).
            sprite.setColor(main.assets.backgroundColors[colorIndex])
        }
    }

    init {
        soundBox = CheckBox("SOUND", main.assets.skin)
        soundBox.isChecked = main.prefs.isSoundOn
        soundBox.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                main.prefs.isSoundOn = !main.prefs.isSoundOn
                main.soundManager.play(SoundEffect.CLICK, true)
                super.clicked(event, x, y)
            }
        })
        gradientBox = CheckBox("GRADIENT", main.assets.skin)
        gradientBox.isChecked = main.prefs.isGradientOn
        gradientBox.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                // The preference flips before the event is sent, so Status reports the new state:
                // switching the gradient on sends Enable.
                main.prefs.isGradientOn = !main.prefs.isGradientOn
                main.soundManager.playClick()
                updateBackground()
                main.trackTypedEvent(
                    AnalyticsEvent.GRADIENT_CLICKED,
                    "Status", if (main.prefs.isGradientOn) "Enable" else "Disable"
                )
                super.clicked(event, x, y)
            }
        })
        aboutButton = TextButton("ABOUT US", main.assets.skin)
        dataConsentButton = TextButton("DATA CONSENT", main.assets.skin)
        storeButton = TextButton("STORE", main.assets.skin)
        personalizeButton = TextButton("PERSONALIZE ADS", main.assets.skin)
        storePanel = StoreDialog(main)
        personalizePanel = TrackingSettingsDialog(main)
        backgroundTable = Table()
        backgroundLabel = Label("BACKGROUND", main.assets.skin)
        // The label spans seven columns, the width of one row of the color grid below.
        backgroundTable.add(backgroundLabel).colspan(7).row()
        // A ButtonGroup allows one checked box by default, so picking a color unchecks the one
        // picked before.
        val buttonGroup = ButtonGroup<CheckBox>()
        backgroundTable.setBackground(NinePatchDrawable(main.assets.skin.atlas.createPatch("btn_default_focused")))
        for (color in main.assets.backgroundColors) {
            // i is the first index of an equal color in the list. With distinct colors it is the
            // box's own position, and that same i is saved to prefs and passed to applyBackground.
            val i = main.assets.backgroundColors.indexOf(color)
            val box = CheckBox("", main.assets.skin, "default-thin-radio")
            box.image.setColor(color)
            // The box whose index matches the saved preference starts checked, so the grid shows
            // the current background.
            if (i == main.prefs.backgroundIndex) box.isChecked = true
            buttonGroup.add(box)
            box.addListener(object : ClickListener() {
                override fun clicked(event: InputEvent?, x: Float, y: Float) {
                    main.soundManager.playClick()
                    main.prefs.backgroundIndex = i
                    applyBackground(i)
                    super.clicked(event, x, y)
                }
            })
            backgroundTable.add(box).width(65f).height(65f)
            // A row ends after every seventh box. With 14 colors, i = 6 and i = 13 close the two
            // rows.
            if ((i + 1) % 7 == 0) backgroundTable.row()
        }
        dataConsentButton.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent, x: Float, y: Float) {
                main.soundManager.playClick()
                // Each click creates a new consent screen and gives it switchScreen as the way
                // back to settings.
                main.setScreen(LoadingConsentScreen(main, this@SettingsScreen::switchScreen, true))
                super.clicked(event, x, y)
            }
        })
        aboutButton.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent, x: Float, y: Float) {
                main.soundManager.playClick()
                main.setScreen(main.aboutScreen)
                super.clicked(event, x, y)
            }
        })
        storeButton.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent, x: Float, y: Float) {
                main.soundManager.playClick()
                storePanel.refreshItems()
                storePanel.show(stage)
                super.clicked(event, x, y)
            }
        })
        personalizeButton.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent, x: Float, y: Float) {
                main.soundManager.playClick()
                personalizePanel.show(stage)
                super.clicked(event, x, y)
            }
        })
    }
}
