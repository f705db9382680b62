/*
 * Menu with a title, a subtitle and four buttons, all built once in init. The exit, saved game and
 * player selection dialogs are handled as one group: show dismisses them, refreshLayout shows them
 * again, and goBack does nothing while any of them is open. Both orientations use the same
 * portrait layout.
 */
package app.screens

import app.dialog2.DialogType
import app.ludo.AppConfig
import app.ludo.MainGame
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import java.util.Locale

/**
 * Start screen with main menu.
 */
class MenuScreen(
    main: MainGame,
    hasBackButton: Boolean = false
) : BaseScreen(main, hasBackButton) {
    private val title: Label
    private val subtitle: Label
    private val buttons: MutableList<TextButton> = ArrayList()
    private val menuDialogs: List<DialogType> = listOf(
        DialogType.EXIT,
        DialogType.SAVED_GAME,
        DialogType.PLAYER_SELECTION
    )

    override fun refreshLayout() {
        super.refreshLayout()
        root.defaults().pad(0f)
        // The top padding is 60 px in portrait and none in landscape.
        root.padTop(if (!main.prefs.isLandscape) 60f else 0f)
        showDialogs(menuDialogs)
    }

    override fun goBack() {
        if (hasDialog(menuDialogs)) return
        showDialog(DialogType.EXIT)
        main.soundManager.playClick()
        // The interstitial ad is requested after the exit dialog is opened and the click is
        // played.
        main.showInterstitialAd()
    }

    override fun layoutLandscape() {
        layoutPortrait()
    }

    override fun layoutPortrait() {
        root.add(title).row()
        root.add(subtitle).width(100f).height(20f).padLeft(60f).padBottom(55f).row()
        // This is set after the title and subtitle cells, so the 10 px padding applies only to the
        // button cells added below it.
        root.defaults().pad(10f)
        for (b in buttons)
            root.add(b).width(300f).height(80f).row()
        root.padBottom(100f)
    }

    override fun show() {
        super.show()
        dismissDialogs(menuDialogs)
        val appName: String = AppConfig.appName
        // This replaces the placeholder text from init. Locale.ENGLISH keeps the uppercase result
        // the same whatever the device locale is.
        title.setText(appName.uppercase(Locale.ENGLISH))
        BaseScreen.setBannerVisible(true)
        applyBanner()
    }


    init {
        title = Label("MINI LUDO", main.assets.skin, "font50")
        subtitle = Label("classic game", main.assets.skin, "font24")
        // i is read once per button as it is built, so each listener keeps its own index. PLAY
        // gets 0, SETTINGS 1, SHARE 2 and MORE GAMES 3, which match the branches of the when
        // below.
        var i = 0
        for (s in listOf("PLAY", "SETTINGS", "SHARE", "MORE GAMES"))
            buttons.add(
                TextButton(s, main.assets.skin).also { textButton ->
                    val index = i++
                    textButton.addListener(object : ClickListener() {
                        override fun clicked(event: InputEvent?, x: Float, y: Float) {
                            with(main) {
                                soundManager.playClick()
                                when (index) {
                                    // The explicit receiver sends this call to the screen, because
                                    // inside with(main) the other calls resolve on main.
                                    0 -> this@MenuScreen.showDialog(DialogType.PLAYER_SELECTION)
                                    1 -> setScreen(settingsScreen)
                                    2 -> shareApp()
                                    3 -> openMoreGames()
                                }
                            }
                            super.clicked(event, x, y)
                        }
                    })
                })
    }
}
