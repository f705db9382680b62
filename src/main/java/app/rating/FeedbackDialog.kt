/*
 * Asks the player whether to email suggestions. The dialog is built in the constructor and
 * answered through result(), where YES opens an email to the developer's support address and then
 * removes the dialog.
 */
package app.rating

import app.dialog.GameDialog
import app.ludo.AppConfig
import app.ludo.MainGame
import app.screens.WorldSize
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.Input

class FeedbackDialog(main: MainGame): GameDialog(main)
{
    init {
        titleLabel.setText("FEEDBACK")
        titleLabel.setAlignment(Align.center)
        buttonTable.defaults().pad(20f,8f,20f,8f)
        val label = Label("WE WANT TO IMPROVE THIS GAME WITH YOUR HELP. DO YOU WANT TO SEND AN EMAIL WITH YOUR SUGGESTIONS?",main.assets.skin,
        "default-small")
        label.setAlignment(Align.center)
        label.wrap = true
        // The label wraps, so this width, 10 less than the world width, sets where its lines
        // break.
        contentTable.add(label).width(WorldSize.width()-10).row()
        val noButton = TextButton("NO",skin)
        buttonTable.add(noButton).width(150f).height(75f)
        // The NO and YES buttons pass false and true, which result() receives.
        setObject(noButton,false)
        val yesButton = TextButton("YES",skin)
        buttonTable.add(yesButton).width(150f).height(75f).align(Align.left)
        setObject(yesButton,true)
        // Enter key answers "yes"
        key(Input.Keys.ENTER,true)
        pack()
        // Alpha starts at zero, so the dialog stays invisible until whatever shows it raises the
        // alpha.
        color.a = 0f
    }

    override fun result(result: Any?)
    {
        main.soundManager.playClick()
        // The cast throws if a button was bound to a non-Boolean object; after it, result is
        // smart-cast to Boolean.
        result as Boolean

        if (result)
        {
            main.sendEmail(AppConfig.developer.supportEmail)
            remove()
        }
    }
}
