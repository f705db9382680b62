/*
 * Pairs a caption with a number and minus and plus buttons. The buttons do nothing themselves, so
 * the listeners passed to addListeners() must call decrement() or increment().
 */
package app.ui.options

import app.ludo.MainGame
import com.badlogic.gdx.scenes.scene2d.EventListener
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.utils.Align

class CounterRow(main: MainGame, caption: String) : CaptionLabel(main,caption)
{
    private val stepper = Stepper(5,25,5)
    private val countLabel: Label = Label("",main.assets.skin,"font24")
    /**
     * Starts at 0 whatever the stepper's range is, and setRange() leaves it unchanged.
     */
    private var count = 0
    private val row = Table()
    private val minusButton = TextButton("-",main.assets.skin)
    private val plusButton = TextButton("+",main.assets.skin)

    init {
        countLabel.setText(count)
        countLabel.setAlignment(Align.center)
        row.add(countLabel).width(40f).height(30f)
        row.add(minusButton).width(50f).height(60f)
        row.add(plusButton).width(50f).height(60f)
    }

    fun addListeners(leftListener: EventListener,rightListener: EventListener)
    {
        minusButton.addListener(leftListener)
        plusButton.addListener(rightListener)
    }

    fun layout(captionTable: Table,checkboxTable: Table,width: Float)
    {
        addCaption(captionTable)
        checkboxTable.left().add(row).align(Align.left).height(30f).width(width).row()
    }

    /**
     * The bound is checked before stepping: with min 5 and step 5, 10 goes to 5, then a further
     * call at 5 returns false and the count stays. The result tells the caller whether the value
     * changed.
     */
    fun decrement():Boolean
    {
        if (count>stepper.min)
        {
            count -=stepper.step
            countLabel.setText(count)
            return true
        }
        return false
    }

    /**
     * Likewise, with max 25 and step 5, 20 goes to 25 and a further call returns false.
     */
    fun increment():Boolean
    {
        if (count<stepper.max)
        {
            count += stepper.step
            countLabel.setText(count)
            return true
        }
        return false
    }

    fun setRange(min: Int, max: Int, step: Int)
    {
        stepper.setRange(min,max,step)
    }
}
