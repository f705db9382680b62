/*
 * Shows a spinning loading icon on a white screen while it waits for a consent state, then asks
 * MainGame for the consent form or moves on. Unless skipConsent is set, render polls checkConsent
 * every frame, and a 10-second fallback task forces the DO_NOT_SHOW state so that the next poll
 * switches screens. consentPending limits the decision to one run, and the global timer is cleared
 * once the form is shown or the state is known.
 */
package app.consent

import app.ludo.AppConfig
import app.ludo.MainGame
import app.screens.WorldSize
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.utils.Timer
import app.core.AppScreen
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.utils.viewport.FitViewport
import app.analytics.AnalyticsEvent

class LoadingConsentScreen(val main: MainGame, private val switchScreen: () -> Unit, private val skipConsent: Boolean = false) :
    AppScreen() {

    private lateinit var stage: Stage
    private lateinit var rootTable: Table

    /**
     * Becomes false after the first decision, so later frames neither request the form again nor
     * call switchScreen twice.
     */
    private var consentPending = true

    private val loadingBar = Image(main.assets.legalAtlas.findRegion("loading_bar"))

    /**
     * The shared libGDX timer: clear removes all of its scheduled tasks, not only this screen's
     * fallback.
     */
    val timer: Timer = Timer.instance()

    override fun render(delta: Float) {
        Gdx.gl.glClearColor(1f, 1f, 1f, 1f)
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT)
        stage.act()
        stage.draw()
        // With skipConsent, show has already requested the form, so there is nothing to poll.
        if(!skipConsent)
            checkConsent()
    }

    override fun resize(width: Int, height: Int) {
        // The table is rebuilt on each resize so the 64×64 icon is re-centred for the new
        // viewport.
        stage.viewport.update(width, height, true)
        rootTable.let {
            it.clear()
            it.add(loadingBar).width(64f).height(64f).row()
        }
    }

    override fun show() {
        super.show()
        stage = Stage(FitViewport(WorldSize.width(), WorldSize.height()), main.assets.batch)

        rootTable = Table()

        rootTable.let {
            it.setFillParent(true)
            val backgroundSprite = Sprite(main.assets.pixelTexture)
            backgroundSprite.setColor(Color.WHITE)
            it.background = SpriteDrawable(backgroundSprite)
            stage.addActor(it)
        }

        loadingBar.let {
            it.setOrigin(Align.center)
            it.addAction(Actions.forever(Actions.rotateBy(-360f, 4f)))
            it.setPosition(stage.width/2, stage.height/2, Align.center)
        }

        // Skips the state check and the fallback timer and asks for the form at once.
        if(skipConsent)
            main.requestConsent(switchScreen, this::onConsentFormVisible)
        else {
            checkConsent()

            // Fallback: stop waiting for consent after 10 seconds
            timer.scheduleTask(
                object : Timer.Task() {
                    override fun run() {
                        main.trackTypedEvent(
                            AnalyticsEvent.CONSENT_FORM_RESPONSE,
                            "switchScreen", "Timer"
                        )
                        // Only sets the state; the next render's checkConsent sees DO_NOT_SHOW and
                        // calls switchScreen.
                        AppConfig.consentState = ConsentState.DO_NOT_SHOW
                        timer.clear()
                    }
                },
                10f,
                1f,
                1
            )
        }
        Gdx.input.inputProcessor = stage
    }

    private fun checkConsent(){
        // CHECK_CONSENT means the state is still unknown, so it keeps waiting; SHOW_CONSENT asks
        // for the form, and any other state moves straight on.
        if (AppConfig.consentState != ConsentState.CHECK_CONSENT && consentPending){
            if (AppConfig.consentState == ConsentState.SHOW_CONSENT)
                main.requestConsent(switchScreen, this::onConsentFormVisible)
            else{
                main.trackTypedEvent(AnalyticsEvent.CONSENT_FORM_RESPONSE, "switchScreen", "Error")
                // The state is known, so the 10 s fallback is cancelled before moving on.
                timer.clear()
                switchScreen()
            }
            // Cleared on both branches, so exactly one outcome is acted on.
            consentPending = false

        }
    }

    private fun onConsentFormVisible(){
        loadingBar.isVisible = false
        // Stopped and cleared so the fallback cannot override the state while the user is looking
        // at the form.
        timer.stop()
        timer.clear()
    }

}
