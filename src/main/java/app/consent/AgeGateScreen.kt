/*
 * Runs an age gate that must be passed before the game starts: show builds the labels, a
 * whole-number age slider and REVIEW/CONTINUE buttons, and the layout methods place them in a
 * single column. Moving the slider updates the age label and enables CONTINUE once the value
 * leaves the minimum. CONTINUE stores the chosen age in prefs, logs it and calls switchScreen.
 * REVIEW logs the event and opens the privacy URL. The layout methods read the lateinit widgets,
 * so they must run only after show has assigned them.
 */
package app.consent

import app.ludo.AppConfig
import app.ludo.MainGame
import app.screens.BaseScreen
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Slider
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.Application
import com.badlogic.gdx.Gdx
import app.analytics.AnalyticsEvent
import java.util.Locale

class AgeGateScreen(main: MainGame, val switchScreen: () -> Unit) : BaseScreen(main, false) {

    private lateinit var topLabel: Label
    private lateinit var ageLabel: Label
    private lateinit var slider: Slider
    private lateinit var bottomLabel: Label
    /**
     * Set after the first accepted click; a repeated tap on CONTINUE then stores, logs and calls
     * switchScreen no more than once.
     */
    var continuing = false

    private val margin = 20f

    private val maxAge = 60f
    /**
     * Also the slider's start value and the "not yet chosen" sentinel: a slider still at minAge
     * keeps CONTINUE disabled and is refused in the click handler.
     */
    private val minAge = if (Gdx.app.type == Application.ApplicationType.iOS) 3f else 2f

    private val fontColor = Color.WHITE

    private val buttonTable = Table()
    private val buttonColor = Color.DARK_GRAY
    private val disabledColor = Color.valueOf("#757575")

    private val policyUrl: String = AppConfig.developer.privacyUrl

    /**
     * Widths scale with the screen height, e.g. 0.75 × 480 = 360 for the text and button rows, so
     * the column keeps a similar width in both orientations.
     */
    override fun layoutLandscape() {
        root.let {
            it.add(topLabel).width(orientation.height * 0.75f).row()
            it.add(ageLabel).width(70f).height(65f).padTop(20f).row()
            it.add(slider).width(orientation.height * 0.5f).height(50f).padTop(10f).row()
            it.add(bottomLabel).width(orientation.height * 0.75f).padTop(30f).row()
            it.add(buttonTable).width(orientation.height * 0.75f).height(75f).padTop(50f).row()
            it.padBottom(20f)
        }
    }

    /**
     * Widths come from the screen width, so text rows leave a 20-unit margin and the slider takes
     * 80% of the width.
     */
    override fun layoutPortrait() {
        root.let {
            it.add(topLabel).width(orientation.width - margin).row()
            it.add(ageLabel).width(70f).height(65f).padTop(20f).row()
            it.add(slider).width(orientation.width * 0.8f).height(50f).padTop(10f).row()
            it.add(bottomLabel).width(orientation.width - margin).padTop(30f).row()
            it.add(buttonTable).width(orientation.width - margin).height(75f).padTop(50f).row()
            it.padBottom(50f)
        }
    }

    override fun show() {
        super.show()

        topLabel = Label("Please verify your age to launch the game.".uppercase(Locale.ENGLISH), Label.LabelStyle(main.assets.font24, fontColor)).also {
            it.setWrap(true)
            it.setAlignment(Align.center)
        }

        // Starts on the minimum so it matches the slider's initial value before any change event
        // has fired.
        ageLabel = Label("${minAge.toInt()}", Label.LabelStyle(main.assets.font24, Color.WHITE)).also {
            it.setAlignment(Align.center)
            it.style.background = NinePatchDrawable(main.assets.legalAtlas.createPatch("square").also { it.color = buttonColor })
        }

        bottomLabel = Label("I have read and accept the user agreement and Examplesoft's privacy and cookie policy.".uppercase(Locale.ENGLISH), topLabel.style).also {
            it.setWrap(true)
            it.setAlignment(Align.center)
        }

        val buttonUp = main.assets.legalAtlas.createPatch("button").also { it.color = buttonColor }
        val buttonDown = main.assets.legalAtlas.createPatch("button")
        val buttonDisabled = main.assets.legalAtlas.createPatch("button")

        // A copy is tinted so the shared disabledColor, which is also used as the disabled font
        // colour, keeps full alpha.
        buttonDisabled.color = Color(disabledColor).apply { a = 0.2f }

        // The pressed state takes the colour picked by the player's saved background index.
        buttonDown.color = main.assets.backgroundColors[main.prefs.backgroundIndex]

        val style = TextButton.TextButtonStyle(
            NinePatchDrawable(buttonUp),
            NinePatchDrawable(buttonDown),
            null,
            main.assets.font24
        ).also {
            it.disabled = NinePatchDrawable(buttonDisabled)
            it.downFontColor = buttonColor
            it.fontColor = fontColor
            it.disabledFontColor = disabledColor
        }

        val acceptButton = TextButton("CONTINUE", style).also{
            // Disabled until the slider's change listener sees a value above minAge.
            it.isDisabled = true
            it.addListener(object: ClickListener()
            {
                override fun clicked(event: InputEvent?, x: Float, y: Float)
                {
                    // The slider value is checked here as well, so a click at minAge does nothing
                    // whatever the button state; e.g. a value of 25 stores prefs.age = 25.
                    if(slider.value != minAge && !continuing) {
                        main.prefs.age = slider.value.toInt()
                        main.trackTypedEvent(AnalyticsEvent.AGE_CONTINUE, "Age", "${main.prefs.age}")
                        switchScreen()
                        // Set after switchScreen, which runs first; every later click fails the
                        // guard.
                        continuing = true
                    }
                    super.clicked(event, x, y)
                }

            })
        }

        val reviewButton = TextButton("REVIEW", style).also {
            it.addListener(object: ClickListener()
            {
                override fun clicked(event: InputEvent, x: Float, y: Float)
                {
                    // The logged screen name stays "COPPAScreen" whatever this class is called, so
                    // analytics reports keep grouping under that value.
                    main.trackTypedEvent(AnalyticsEvent.PRIVACY_POLICY_REVIEWED, "Policy_URL", policyUrl, "Screen", "COPPAScreen")
                    Gdx.net.openURI(policyUrl)
                    super.clicked(event, x, y)
                }
            })
        }

        buttonTable.let {
            // Cleared first so a repeated show does not add a second pair of buttons.
            it.clear()
            it.defaults().padLeft(25f).padRight(25f)
            it.add(reviewButton).width(170f).height(75f)
            it.add(acceptButton).width(170f).height(75f)
        }

        val slideDrawable = NinePatchDrawable(main.assets.legalAtlas.createPatch("bar").also { it.color = buttonColor })
        val sliderKnob = TextureRegionDrawable(main.assets.legalAtlas.findRegion("knob"))

        val sliderStyle = Slider.SliderStyle(slideDrawable, sliderKnob).also {
            // Zero side widths let the knob travel to the very ends of the bar.
            it.background.setLeftWidth(0f)
            it.background.setRightWidth(0f)
        }

        // Step 1 keeps values whole, so toInt drops nothing; the maximum 60 is shown as "60+".
        slider = Slider(minAge, maxAge, 1f, false, sliderStyle).also {
            it.addListener(object : ChangeListener(){
                override fun changed(event: ChangeEvent, actor: Actor) {
                    val age = slider.value
                    ageLabel.setText( if(age == maxAge) "${age.toInt()}+" else "${age.toInt()}")
                    acceptButton.isDisabled = age == minAge
                }
            })
        }
    }

    override fun goBack() {
        //No Turning Back
    }


}
