/*
 * Holds a caption label in the skin's font24 style and adds it, right-aligned, as one row of a
 * caption table; subclasses add the matching control.
 */
package app.ui.options

import app.ludo.MainGame
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.utils.Align

open class CaptionLabel(main: MainGame, string: String)
{
    private val label = Label(string,main.assets.skin,"font24")

    open fun addCaption(captionTable: Table)
    {
        captionTable.right().add(label).align(Align.right).height(30f).row()
    }
}
