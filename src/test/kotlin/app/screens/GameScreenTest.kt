/*
 * Plays the harness's game through GameKit to check dice and pawn rules on the game screen. The
 * tests cover which faces let pawns leave base, which taps move a pawn, when the turn is kept or
 * passed, captures, safe squares and how shared squares are laid out. face(f) rigs every later
 * roll to one face index. restore() runs after each test and gives back a random dice, turns halt
 * nodes off and returns to the home screen, so no test leaks state into the next.
 */
package app.screens

import app.GameHarness
import app.GameHarness.click
import app.GameHarness.onGdx
import app.GameHarness.waitFor
import app.board.HomeBoard
import app.screens.GameKit.face
import app.screens.GameKit.game
import app.screens.GameKit.move
import app.screens.GameKit.startGame
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class GameScreenTest {
    @After
    fun restore() {
        face(null)
        onGdx { game.prefs.isHaltNode = false; game.setScreen(game.homeScreen) }
    }

    @Test
    fun tapRollsSixLaunchesChosenPawnAndKeepsTurnThenBotPlays() {
        val (user, bot) = startGame(1, 1)
        // At the start the user's slot is selected and its frame animates, marking the user's
        // turn.
        assertTrue(user.slot.selected && user.slot.frame.hasActions())
        // Face index 5 is a six.
        face(5)
        click(user.slot)
        // A six lets every base pawn leave; the user taps one of the pulsing pawns.
        waitFor { onGdx { user.pawns.all { it.hasActions() } } }
        val pawn = user.pawns[2]
        click(pawn)
        // A six keeps the turn, so the user's slot is selected again once the launched pawn
        // reaches step 6.
        waitFor { onGdx { pawn.stepIndex == 6 && user.slot.selected } }
        assertEquals(0, GameScreen.currentTurnIndex)
        assertTrue(onGdx { user.pawns.filter { it != pawn }.all { it.isInBase() && !it.hasActions() } })
        // A three: the one pawn out moves at once, and the turn passes to the bot, which rolls
        // by itself; a three moves none of its base pawns, so the turn comes back.
        face(2)
        click(user.slot)
        // 6 + 3 = 9.
        waitFor { onGdx { pawn.stepIndex == 9 } }
        waitFor { GameScreen.currentTurnIndex == 1 }
        waitFor { onGdx { GameScreen.currentTurnIndex == 0 && user.slot.selected } }
        assertTrue(bot.pawns.all { it.isInBase() })
    }

    @Test
    fun onlyAPulsingPawnAnswersATap() {
        val (user) = startGame(1, 1)
        // Destructuring takes the first three pawns; base is never moved and stays in base.
        val (a, b, base) = user.pawns
        move(a, 1)
        move(b, 2)
        face(2)
        click(user.slot)
        waitFor { onGdx { a.hasActions() && b.hasActions() } }
        // A three never lets a base pawn out, and once b is picked a second tap moves nothing.
        click(base)
        click(b)
        click(a)
        waitFor { GameScreen.currentTurnIndex == 1 }
        // Only b moved, 2 + 3 = 5; a stays at 1 and base at 0, and the turn has passed to the bot.
        assertEquals(listOf(1, 5, 0), onGdx { listOf(a, b, base).map { it.stepIndex } })
    }

    @Test
    fun pawnLeavesBaseOnlyOnAOneOrASix() {
        val (user) = startGame(1, 1)
        // For each face index 0..5, counts the pawns selectable from a fresh start, resetting the
        // selection before the next face.
        val counts = onGdx { (0..5).map { f -> user.selectMovable(f).size.also { user.reset() } } }
        // Only index 0 (a one) and index 5 (a six) free all four base pawns.
        assertEquals(listOf(4, 0, 0, 0, 0, 4), counts)
    }

    @Test
    fun pawnStepsAlongItsPathToTheCentre() {
        val (user) = startGame(1, 1)
        val pawn = user.pawns[0]
        move(pawn, 4)
        // path() maps a pawn's step index to its index in HomeBoard.tiles.
        val tile = HomeBoard.tiles[user.type.path()[4]]
        assertEquals(tile.centerX, pawn.x + pawn.width / 2, 0.5f)
        assertEquals(tile.centerY, pawn.y + pawn.height / 2, 0.5f)
        // From step 20 a five runs past the end, while four steps reach the finish, where the pawn
        // leaves pawns for finished.
        onGdx { pawn.stepIndex = 20 }
        assertFalse(pawn.hasRoomFor(5))
        move(pawn, 4)
        waitFor { onGdx { pawn in user.finished && pawn !in user.pawns } }
    }

    @Test
    fun captureOutsideASafeSquareSendsEnemyToBaseAndGivesAnotherRoll() {
        val (user, bot) = startGame(1, 1)
        val enemy = bot.pawns[0]
        // Puts the enemy on the bot's step that is the same tile as the user's step 3.
        onGdx { enemy.stepIndex = bot.type.path().indexOf(user.type.path()[3]) }
        move(user.pawns[0], 3)
        assertTrue(enemy.isInBase())
        // The bonus roll: a three now keeps the turn.
        onGdx { user.slot.dice.faceIndex = 2; user.slot.dice.nextTurn() }
        assertEquals(0, GameScreen.currentTurnIndex)
    }

    @Test
    fun seatsAreSafeAndDiceSquaresOnlyWithHaltNodes() {
        // Runs once without and once with halt nodes; only the dice square should behave
        // differently.
        for (halt in listOf(false, true)) {
            onGdx { game.prefs.isHaltNode = halt }
            val (user, bot) = startGame(1, 1)
            val pawn = user.pawns[0]
            val enemy = bot.pawns[0]
            // The bot's seat, where its four base pawns stand.
            onGdx { pawn.stepIndex = user.type.path().indexOf(bot.type.homeKey()) - 1 }
            // The seat is safe in both runs: nothing is captured and no bonus turn is given.
            move(pawn, 1)
            assertFalse(GameScreen.hasBonusTurn)
            // Path index 16 is a dice square of the inner ring.
            val diceSquare = user.type.path()[16]
            assertTrue(diceSquare in HomeBoard.diceSlots)
            // The enemy stands on the dice square and the pawn one step before it.
            onGdx { enemy.stepIndex = bot.type.path().indexOf(diceSquare); pawn.stepIndex = 15 }
            move(pawn, 1)
            // With halt nodes the dice square protects the enemy; without them the enemy is sent
            // to base and the capture grants a bonus turn.
            assertEquals(halt, !enemy.isInBase())
            assertEquals(!halt, GameScreen.hasBonusTurn)
        }
    }

    @Test
    fun sixKeepsTheTurnAndOtherFacesPassIt() {
        val (user, bot) = startGame(1, 1)
        val dice = user.slot.dice
        onGdx { dice.faceIndex = 5; dice.nextTurn() }
        assertEquals(0, GameScreen.currentTurnIndex)
        onGdx { dice.faceIndex = 2; dice.nextTurn() }
        // A three passes the turn to seat 1, the bot.
        assertEquals(1, GameScreen.currentTurnIndex)
        assertTrue(bot.slot.selected)
    }

    @Test
    fun botCapturesBeforeAnyOtherMove() {
        val (user, bot) = startGame(1, 1)
        val victim = user.pawns[0]
        val target = bot.type.path().indexOf(user.type.path()[3])
        onGdx {
            // The victim sits at the user's step 3. Bot pawn 0 is one step past that tile and pawn
            // 1 is three steps before it, so with a three only pawn 1 can capture.
            victim.stepIndex = 3
            bot.pawns[0].stepIndex = target + 1
            bot.pawns[1].stepIndex = target - 3
        }
        face(2)
        // Passing the turn with a three hands it to the bot, whose rigged roll is also a three.
        onGdx { user.slot.dice.faceIndex = 2; user.slot.dice.nextTurn() }
        waitFor { onGdx { victim.isInBase() } }
        // Pawn 1 went from target - 3 to target and made the capture, while pawn 0 stayed at
        // target + 1.
        assertEquals(listOf(target + 1, target), onGdx { bot.pawns.take(2).map { it.stepIndex } })
    }

    @Test
    fun pawnsSharingASquareAreLaidOutSideBySide() {
        val (user) = startGame(1, 1)
        val (a, b) = user.pawns
        move(a, 3)
        move(b, 3)
        val tile = HomeBoard.tiles[user.type.path()[3]]
        val centres = onGdx { listOf(a, b).map { Pair(it.x + it.width / 2, it.y + it.height / 2) } }
        // Two pawns on one square get different centres, and both stay inside the tile.
        assertNotEquals(centres[0], centres[1])
        for ((x, y) in centres) {
            assertTrue(x > tile.x && x < tile.x + tile.width && y > tile.y && y < tile.y + tile.height)
        }
        // Each pawn here is a quarter of the tile size wide.
        assertEquals(HomeBoard.tileSize * 0.25f, a.width, 0.01f)
    }
}
