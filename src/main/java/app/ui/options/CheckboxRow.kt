/*
 * Pairs a caption with a checkbox, with the caption going into one table and the checkbox into
 * another.
 */
package app.ui.options

import app.ludo.MainGame
import com.badlogic.gdx.scenes.scene2d.EventListener
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.utils.Scaling
import com.badlogic.gdx.utils.Align

class CheckboxRow(private val main: MainGame, string: String, checked: Boolean) : CaptionLabel(main,string)
{
    private val checkBox = CheckBox("",main.assets.skin)


    init {
        checkBox.image.setScaling(Scaling.fit)
        checkBox.isChecked = checked
        checkBox.imageCell.size(70f,70f)
    }

    /**
     * Each call adds one row to both tables, so captions and checkboxes line up only if every row
     * is laid out in the same order.
     */
    fun layout(captionTable: Table,checkboxTable: Table,width: Float = 40f)
    {
        addCaption(captionTable)
        checkboxTable.left().add(checkBox).align(Align.left).height(30f).width(width).row()
    }

    fun addCheckListener(listener: EventListener)
    {
        checkBox.addListener(listener)
    }

}
