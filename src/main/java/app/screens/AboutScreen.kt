/*
 * Builds an about page with the app name and version, a developer credit, three action buttons and
 * a row of social profile icons, all placed into one content table. The constructor creates every
 * widget once. BaseScreen.resize then calls refreshLayout, which clears content and reattaches it
 * to root, and then layoutLandscape or layoutPortrait, which refill it as a two-column or
 * one-column grid. A single RateUsDialog is shared by the rate button, goBack and refreshLayout,
 * so back navigation and rotation both see whichever of its two dialogs is on stage.
 */
package app.screens

import app.analytics.AnalyticsEvent
import app.analytics.BotProfile
import app.ludo.AppConfig
import app.ludo.MainGame
import app.rating.RateUsDialog
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import java.util.Locale

class AboutScreen(
    main: MainGame,
    hasBackButton: Boolean,
) : BaseScreen(main, hasBackButton) {
    private val content = Table()
    private val titleLabel = Label(
        AppConfig.appName + " - " + AppConfig.version,
        main.assets.skin,
    )
    /**
     * Uppercased with Locale.ENGLISH so the text does not change with the device locale, where
     * rules such as Turkish dotted and dotless i would alter the letters.
     */
    private val byLabel = Label(
        ("By " + (AppConfig.developer.name + " (" + AppConfig.developer.company + ")")).uppercase(Locale.ENGLISH),
        main.assets.skin,
        "default-small",
    )
    private val buttons = ArrayList<TextButton>()
    private val updatesLabel = Label("follow for updates", main.assets.skin)
    private val linksTable = Table()
    /**
     * One instance for the screen's lifetime. The nested listeners reach it through the screen
     * reference, and goBack and refreshLayout check its feedbackDialog separately.
     */
    private val ratePopup: RateUsDialog = RateUsDialog(main)

    init {
        val buttonLabels = listOf("VISIT WEBSITE", "RATE US", "PRIVACY POLICY")

        buttonLabels.forEachIndexed { i, label ->
            val button = TextButton(label, main.assets.skin)
            // The index is the only link to the action, so the when branches in
            // AboutButtonListener must follow the order of buttonLabels. Both layouts also pick
            // buttons by position.
            button.addListener(AboutButtonListener(main, i, this, button))
            buttons.add(button)
        }

        linksTable.defaults().pad(10.0f, 15.0f, 10.0f, 15.0f)

        for (i in 0 until AppConfig.developer.profiles.size) {
            val profile: BotProfile = AppConfig.developer.profiles[i]

            // The atlas region is looked up by the platform enum name in lowercase, so each
            // platform needs a region with that name in legalAtlas.
            val botIcon = Image(
                main.assets.legalAtlas.findRegion(profile.platform.name.lowercase(Locale.ENGLISH)),
            )

            botIcon.addListener(BotSelectListener(main, profile))
            linksTable.add(botIcon).width(44f).height(44f)
        }
    }

    override fun goBack() {
        // Closes the innermost layer first: the rating dialog, then its feedback dialog. Only when
        // neither is on stage does it go to the settings screen.
        if (ratePopup.hasParent()) {
            main.soundManager.playClick()
            ratePopup.remove()
        } else if (ratePopup.feedbackDialog.hasParent()) {
            main.soundManager.playClick()
            ratePopup.feedbackDialog.remove()
        } else {
            main.setScreen(main.settingsScreen)
            main.soundManager.playClick()
        }
    }

    override fun layoutLandscape() {
        // Two columns: the first two buttons share a row, and every other cell spans both columns
        // through colspan(2).
        content.add(titleLabel).height(40f).padBottom(10f).colspan(2).row()
        content.add(byLabel).height(30f).padBottom(20f).colspan(2).row()
        content.add(buttons[0]).width(300f).height(80f)
        content.add(buttons[1]).width(300f).height(80f).row()
        content.add(buttons[2]).width(300f).colspan(2).height(80f).row()
        content.add(updatesLabel).padTop(10f).height(30f).colspan(2).row()
        content.add(linksTable).colspan(2).row()
        content.padBottom(orientation.height * 0.05f)
    }

    override fun layoutPortrait() {
        content.add(titleLabel).row()
        content.add(byLabel).height(30f).padBottom(20f).row()

        for (button in buttons) {
            content.add(button).width(300f).height(80f).row()
        }

        content.add(updatesLabel).padTop(15f).height(30f).row()
        content.add(linksTable).width(orientation.width).row()
        content.padBottom(orientation.height * 0.2f)
    }

    override fun refreshLayout() {
        super.refreshLayout()
        content.clear()

        // Subtracts the 60-unit height that BaseScreen.refreshLayout gives the top panel row.
        root.add(content).width(orientation.width).height(orientation.height - 60f)

        // A dialog still on stage is shown again after the rebuild, so it is placed for the new
        // orientation.
        if (ratePopup.hasParent()) {
            ratePopup.show(stage)
        }

        if (ratePopup.feedbackDialog.hasParent()) {
            ratePopup.feedbackDialog.show(stage)
        }
    }

    override fun show() {
        super.show()
        applyBanner()
    }

    private class AboutButtonListener(
        private val main: MainGame,
        private val buttonIndex: Int,
        private val screen: AboutScreen,
        private val button: TextButton,
    ) : ClickListener() {
        override fun clicked(event: InputEvent?, x: Float, y: Float) {
            main.soundManager.playClick()

            when (this.buttonIndex) {
                0 -> {
                    Gdx.net.openURI(AppConfig.developer.websiteUrl)

                    main.trackTypedEvent(
                        AnalyticsEvent.ABOUT_SCREEN_WEBSITE_CLICKED,
                        "website",
                        AppConfig.developer.websiteUrl,
                    )
                }
                1 -> {
                    screen.ratePopup.show(button.stage)
                    main.trackTypedEvent(AnalyticsEvent.ABOUT_SCREEN_RATE_CLICKED)
                }
                2 -> {
                    Gdx.net.openURI(AppConfig.developer.privacyUrl)

                    main.trackTypedEvent(
                        AnalyticsEvent.ABOUT_SCREEN_PRIVACY_CLICKED,
                        "privacy_url",
                        AppConfig.developer.privacyUrl,
                    )
                }
            }

            super.clicked(event, x, y)
        }
    }

    private class BotSelectListener(
        private val main: MainGame,
        private val profile: BotProfile,
    ) : ClickListener() {
        override fun clicked(event: InputEvent?, x: Float, y: Float) {
            main.soundManager.playClick()
            main.openSocialLink(this.profile)
            super.clicked(event, x, y)
        }
    }
}
