/*
 * Plays the in-game dialogs on the shared game: the player selection on the menu, the result
 * dialog when homes finish, and the pause dialog opened by the back key. Dialogs are read from
 * game.dialogManager by DialogType and their buttons are clicked through GameHarness. Steps wait
 * on frames or conditions, because the game acts on the libGDX thread.
 */
package app.dialog

import app.GameHarness.actors
import app.GameHarness.button
import app.GameHarness.click
import app.GameHarness.frames
import app.GameHarness.onGdx
import app.GameHarness.waitFor
import app.board.HomeArea
import app.dialog2.DialogType
import app.ludo.GameTuning
import app.screens.GameKit.game
import app.screens.GameKit.move
import app.screens.GameKit.startGame
import app.screens.GameScreen
import com.badlogic.gdx.Input
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class GameDialogsTest {
    /**
     * Read from game.gameScreen on every use.
     */
    private val stage get() = game.gameScreen.stage

    @After
    fun backToMenu() = onGdx { game.setScreen(game.homeScreen) }

    /** Finishes home's pawns one by one; the last goes through its dice, so the turn logic runs. */
    private fun finishAll(home: HomeArea) {
        val pawns = home.pawns.toList()
        // Places every pawn at step 23, so that a move of 1 finishes it; all pawns but the last
        // are moved directly.
        onGdx { pawns.forEach { it.stepIndex = 23 } }
        pawns.dropLast(1).forEach { move(it, 1) }
        // The last pawn goes through the home's dice at face index 0, a roll of one, so the turn
        // logic runs and raises the result dialog.
        onGdx { home.slot.dice.faceIndex = 0; home.slot.dice.moveToken(pawns.last()) }
        waitFor { ResultDialog.isShown() }
        frames()
    }

    @Test
    fun playerSelectionSavesChoicesAndContinueStartsTheGame() {
        val menu = game.homeScreen.stage
        onGdx { game.setScreen(game.homeScreen) }
        frames()
        click(button(menu, "PLAY"))
        frames()
        // PLAY attaches the player-selection dialog to the menu stage.
        val dialog = game.dialogManager.dialogs[DialogType.PLAYER_SELECTION] as PlayerSelectionDialog
        assertSame(menu, dialog.stage)
        val boxes = onGdx { actors(dialog).filterIsInstance<CheckBox>() }
        val users = boxes.take(4)
        click(users[1])
        assertEquals(1, game.prefs.selectedPlayerIndex)
        // The offered bot counts follow the chosen user box: index 1 gives 0, 1, 2 and index 0
        // gives 1, 2, 3.
        assertEquals(listOf(0, 1, 2), dialog.botCounts)
        click(users[0])
        assertEquals(0, game.prefs.selectedPlayerIndex)
        assertEquals(listOf(1, 2, 3), dialog.botCounts)
        val halt = boxes.first { it.text.toString() == "HALT NODE" }
        val haltBefore = game.prefs.isHaltNode
        click(halt)
        assertEquals(!haltBefore, game.prefs.isHaltNode)
        // The second click returns HALT NODE to its earlier value, leaving the preference
        // unchanged.
        click(halt)
        frames()
        // With user index 0, bot button 1 stands for 2 bots. The game starts with playerCount 1,
        // currentLevel 2 and three homes, the first human and the other two bots.
        click(dialog.botGroup.buttons[1])
        click(button(menu, "CONTINUE"))
        waitFor { game.screen === game.gameScreen }
        assertEquals(1, GameTuning.playerCount)
        assertEquals(2, GameTuning.currentLevel)
        assertEquals(listOf(false, true, true), GameScreen.homePanels.map { it.bot })
    }

    @Test
    fun finishedHomeLeavesWhileMoreThanTwoRemainThenTheGameEnds() {
        // Destructured in order: one user home, then two bot homes.
        val (user, bot1, bot2) = startGame(1, 2)
        finishAll(user)
        assertEquals("USER 1 FINISHED", onGdx {
            actors(resultDialog()).filterIsInstance<Label>().first { it.text.contains("FINISHED") }.text.toString()
        })
        // With two other homes still playing, CONTINUE removes the finished home from the panel
        // list and from the board.
        click(button(stage, "CONTINUE"))
        assertFalse(ResultDialog.isShown())
        assertEquals(listOf(bot1, bot2), GameScreen.homePanels)
        assertFalse(user.hasParent())
        // The next home takes the turn, and as a bot it rolls by itself.
        assertSame(bot1, GameScreen.currentHome)
        waitFor { onGdx { !bot1.slot.selected } }

        val (_, lastBot) = startGame(1, 1)
        finishAll(lastBot)
        // With only two homes, one finishing ends the game, so no CONTINUE is offered.
        assertTrue(onGdx { actors(resultDialog()).none { it is TextButton && it.text.toString() == "CONTINUE" } })
        click(button(stage, "NEW GAME"))
        // NEW GAME rebuilds every home with four pawns.
        waitFor { !ResultDialog.isShown() && GameScreen.homePanels.all { h -> h.pawns.size == 4 } }
        finishAll(GameScreen.homePanels[0])
        click(button(stage, "HOME"))
        waitFor { game.screen === game.homeScreen }
    }

    private fun resultDialog() = game.dialogManager.dialogs[DialogType.RESULT]!!

    @Test
    fun backPausesTheGameWithResumeRestartAndHome() {
        startGame(1, 1)
        val pause = game.dialogManager.dialogs[DialogType.CONFIRMATION]!!
        // ESCAPE sent to the stage stands for the back key.
        fun back() = onGdx { stage.keyDown(Input.Keys.ESCAPE) }
        back()
        frames()
        assertSame(stage, pause.stage)
        // Dismisses the pause dialog directly, without a button.
        onGdx { game.gameScreen.dismissDialogs(listOf(DialogType.CONFIRMATION)) }
        assertFalse(pause.hasParent())
        back()
        frames()
        click(button(stage, "RESUME"))
        waitFor { !pause.hasParent() }
        val board = game.gameScreen.board
        back()
        frames()
        click(button(stage, "RESTART"))
        assertSame(game.gameScreen, game.screen)
        // RESTART keeps the same screen but builds a new board.
        assertNotSame(board, game.gameScreen.board)
        assertFalse(pause.hasParent())
        back()
        frames()
        click(button(stage, "HOME"))
        assertSame(game.homeScreen, game.screen)
    }
}
