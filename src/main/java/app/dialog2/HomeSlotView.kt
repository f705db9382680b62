/*
 * Builds one home's panel from a nine-patch frame, that home's die and a label in the home's
 * colour. DiceActor.nextTurn sets selected and pulses the frame. A click on the panel, or a bot's
 * timed call, runs deselect, which rolls the die and turns input back on. Once the roll animation
 * ends, the die chooses the move.
 */
package app.dialog2

import com.badlogic.gdx.scenes.scene2d.actions.Actions
import app.board.DiceActor
import app.board.HomeArea
import app.board.HomeBoard
import app.cheat.DiceActorCheat
import app.ludo.AppConfig
import app.ludo.SoundEffect
import app.screens.GameScreen
import com.badlogic.gdx.graphics.g2d.NinePatch
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.utils.Align

class HomeSlotView(
    private val home: HomeArea,
) : Group() {

    /**
     * True only while this home waits to roll; deselect checks it and clears it.
     */
    var selected = false
    val label: Label = Label("", home.main.assets.skin, "font24")
    val frame: Image
    val dice: DiceActor

    init {

        // Ten-pixel fixed borders keep the corners from stretching with the frame size.
        val drawable =
            NinePatch(
                home.main.assets.dicePanelTexture[home.type.index()],
                10,
                10,
                10,
                10
            )
        this.frame = Image(drawable)
        setSize(DEFAULT_SIZE.x, DEFAULT_SIZE.y)

        frame.setSize(this.width, this.height)
        // A centred origin makes the shake pulse the frame about its middle.
        frame.setOrigin(Align.center)
        this.addActor(frame)

        // With AppConfig.cheatDice set, DiceActorCheat gets the same frames and faces.
        dice = if(AppConfig.cheatDice){
            DiceActorCheat(
                home.main.assets.diceFrames[home.type.index()],
                home.main.assets.diceFaces[home.type.index()]
            )
        }else{
            DiceActor(
                home.main.assets.diceFrames[home.type.index()],
                home.main.assets.diceFaces[home.type.index()]
            )
        }

        this.dice.applySize()
        // The die's centre is at x = 10 + width / 2, so its left edge sits 10 px in, and it is
        // centred vertically.
        this.dice.setPosition(10f + this.dice.width / 2, height / 2, Align.center)
        addActor(dice)

        label.width = 110f
        label.height = height
        label.setAlignment(Align.center)
        // The label starts 5 px left of the die's right edge and spans 110 px.
        label.setPosition(this.dice.x + this.dice.width - 5, 0f)
        label.color = HomeBoard.colors[home.type.index()]
        addActor(label)

        addListener(object : ClickListener() {
            override fun clicked(event: InputEvent, x: Float, y: Float) {
                deselect()
                super.clicked(event, x, y)
            }
        })
    }

    /**
     * This is the same endless 0.1 s grow-and-shrink pulse that nextTurn starts; deselect stops
     * it.
     */
    fun shake() {
        frame.addAction(Actions.forever(Actions.sequence(

            Actions.scaleBy(0.1f, 0.1f, 0.1f),
            Actions.scaleBy(-0.1f, -0.1f, 0.1f)
        )))
    }

    fun deselect() {
        // Further clicks do nothing until nextTurn selects the slot again.
        if (!selected)
            return
        home.main.soundManager.play(SoundEffect.DICE)
        val state = GameScreen.state
        // Any pending bonus turn is used up by this roll.
        state.hasBonusTurn = false
        selected = false
        dice.startRoll()
        frame.clearActions()
        // Clearing actions can leave the frame mid-pulse, so its scale is reset.
        frame.setScale(1f)
        state.isInputEnabled = true

    }

    companion object {
        private val DEFAULT_SIZE = Vector2(180f, 70f)
    }
}
