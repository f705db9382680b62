/*
 * Builds a translucent green strip, 12% of the world height, with digit buttons 0 to 6 in one
 * ButtonGroup and an AUTO toggle on the row below. Choices go to the companion fields
 * selectedDigit and autoMode, which DiceActorCheat reads; being static, they are shared by every
 * table. A chosen button shows a trailing '*'.
 */
package app.cheat

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable
import app.screens.WorldSize
import app.ludo.MainGame

class CheatTable(main: MainGame) : Table() {
    companion object {
        var autoMode = false
        var selectedDigit = 0
    }

    init {
        val spriteSrc = Sprite(main.assets.pixelTexture)
        spriteSrc.color = Color(0.4f, 0.6f, 0.2f, 0.7f)
        background = SpriteDrawable(spriteSrc)

        setSize(WorldSize.width(), WorldSize.height() * 0.12f)

        val group = ButtonGroup<TextButton>()

        defaults().pad(4f)
        // Buttons are added in digit order, so a button's group index equals its digit; the group
        // checks the first one added, matching selectedDigit's starting value of 0.
        for (i in 0..6) {
            val button = TextButton(i.toString(), main.assets.skin, "font24")
            group.add(button)
            // The change listener drops the '*' whenever the button's checked state flips, so a
            // button unchecked by the group loses its mark.
            button.addListener(StripStarListener(button))
            button.addListener(DigitClickListener(button, group))
            add(button).width(50f).height(50f)
        }
        row()
        val button = TextButton("AUTO", main.assets.skin, "font24")
        button.setPosition(70f, 0f)
        button.addListener(AutoClickListener(button))
        add(button).width(80f).height(50f).colspan(6)
    }

    fun toggle(stage: Stage) {
        if (hasParent()) remove()
        else stage.addActor(this)
    }

    class StripStarListener(private val button: TextButton) : ChangeListener() {
        override fun changed(event: ChangeEvent?, actor: Actor?) {
            button.setText(button.text.split("*")[0])
        }
    }

    class DigitClickListener(
        private val button: TextButton,
        private val group: ButtonGroup<TextButton>
    ) : ClickListener() {
        override fun clicked(event: InputEvent?, x: Float, y: Float) {
            // Runs after the button's own listener has checked it, so checkedIndex is the new
            // choice. A label without '*' splits into one piece: '3' becomes '3*', while '3*'
            // gives two pieces and is left alone.
            if (button.text.split("*").size == 1) {
                selectedDigit = group.checkedIndex
                button.setText(button.text.toString() + "*")
            }
            super.clicked(event, x, y)
        }
    }

    class AutoClickListener(private val button: TextButton) : ClickListener() {
        override fun clicked(event: InputEvent?, x: Float, y: Float) {
            autoMode = !autoMode
            if (autoMode) button.setText(button.text.toString() + "*") else button.setText(
                button.text.split("*")[0]
            )
            super.clicked(event, x, y)
        }
    }
}
