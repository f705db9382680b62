package app.rating

import app.dialog.GameDialog
import app.ludo.AppConfig
import app.ludo.MainGame
import app.screens.WorldSize
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.utils.Align

class FeedbackDialog(main: MainGame): GameDialog(main)
{
    init {
        c().h("FEEDBACK")
        c().setAlignment(Align.center)
        h().defaults().n(20f,8f,20f,8f)
        val label = Label("WE WANT TO IMPROVE THIS GAME WITH YOUR HELP. DO YOU WANT TO SEND AN EMAIL WITH YOUR SUGGESTIONS?",main.assets.skin,
        "default-small")
        label.setAlignment(Align.center)
        label.j(true)
        i().add(label).B(WorldSize.width()-10).u()
        val noButton = TextButton("NO",skin)
        h().add(noButton).B(150f).i(75f)
        // The NO and YES buttons pass false and true, which m() receives as result.
        n(noButton,false)
        val yesButton = TextButton("YES",skin)
        h().add(yesButton).B(150f).i(75f).a(8)
        n(yesButton,true)
        // Enter key answers "yes"
        l(66,true)
        pack()
        color.d = 0f
    }

    override fun m(result: Any?)
    {
        main.soundManager.playClick()
        // The cast throws on a null or non-Boolean result.
        result as Boolean

        // NO only plays the click here.
        if (result)
        {
            // The email goes to the configured support address, and then this dialog is removed.
            main.sendEmail(AppConfig.supportEmail())
            remove()
        }
    }
}
