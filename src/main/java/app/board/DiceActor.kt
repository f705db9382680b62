/*
 * Shows one home's die and moves the game on after each roll. startRoll arms a roll, act advances
 * the clock and frame, and draw notices when the animation has ended, sets faceIndex and calls
 * chooseMove. chooseMove passes the turn if no pawn can move, moves a lone movable pawn at once,
 * and lets bots pick by a fixed order of strategies. nextTurn updates GameScreen.state and marks
 * the next home's slot as waiting to roll.
 */
package app.board

import com.badlogic.gdx.scenes.scene2d.actions.Actions
import app.dialog.ResultDialog
import app.screens.GameScreen
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.utils.Array
import com.badlogic.gdx.graphics.g2d.Animation
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.Vector2

open class DiceActor(
    rollFrames: Array<TextureRegion>, diceList: Array<TextureAtlas.AtlasRegion>
) : Actor() {

    /**
     * Indexed by faceIndex 0..5, so it needs at least six regions.
     */
    private val faces: Array<TextureAtlas.AtlasRegion> = diceList
    protected val animation: Animation<TextureRegion>
    private val size = Vector2()
    /**
     * Zero-based: a move is faceIndex + 1 steps, so 0 moves 1 and 5 moves 6, which also keeps the
     * turn in nextTurn.
     */
    var faceIndex = 0
    protected var stateTime: Float = 0f
    /**
     * Set by startRoll and cleared in draw, so each roll picks one face and chooses one move.
     */
    protected var rolling: Boolean = false
    protected lateinit var textureRegion: TextureRegion

    init {


        // Each frame lasts 0.1 s; with six frames, for example, the roll ends after 0.6 s.
        animation = Animation(0.1f, rollFrames)
        size.set(rollFrames[0].regionWidth.toFloat(), rollFrames[0].regionHeight.toFloat())

    }

    private fun chooseMove() {
        val state = GameScreen.state
        val home = state.currentHome
        val movable = home.selectMovable(faceIndex)
        // No pawn can use this roll, so the turn passes; as a queued action it runs on a later act
        // rather than inside draw.
        if (movable.isEmpty()) {

            this.addAction(Actions.run { nextTurn() })

        } else if (movable.size == 1) {
            home.reset()
            moveToken(movable.first())
        } else if (home.bot) {
            home.reset()
            // Bots take the first strategy that finds a token, else a random one
            var moved = tryCapture(movable)
            if (!moved)
                moved = tryFinish(movable)
            if (!moved)
                moved = tryMoveToSafe(movable)
            if (!moved)
                moved = tryMoveFree(movable)
            if (!moved)
                moved = tryLaunch(movable)
            if (!moved) {
                var movable = movable.random()

                moveToken(movable)
            }
        }
    }

    override fun act(delta: Float) {
        super.act(delta)
        stateTime += delta

        // draw reads this region while the roll is playing, so act must run before the first draw.
        textureRegion = animation.getKeyFrame(stateTime)
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha)

        if (!animation.isAnimationFinished(stateTime)) {
            batch.draw(textureRegion, x, y)
        } else {
            // The face is picked once, when the roll animation has ended
            if (rolling) {
                // random(5) is inclusive, giving 0..5 with equal chance.
                faceIndex = MathUtils.random(5)
                rolling = false
                chooseMove()
            }
            val region = faces.get(faceIndex)
            batch.draw(
                region, x + 6, y + 6
            )
        }
    }

    /**
     * Resetting the clock replays the animation from its first frame.
     */
    fun startRoll() {
        stateTime = 0f
        rolling = true
    }

    /**
     * Like the other try functions, it moves the first pawn in list order that passes its test and
     * reports whether one moved.
     */
    protected fun tryMoveToSafe(movable: List<Pawn>): Boolean {
        for (token in movable) {
            if (token.canMoveToSafe(faceIndex + 1)) {
                moveToken(token)
                return true
            }
        }
        return false
    }

    protected fun tryCapture(movable: List<Pawn>): Boolean {
        for (token in movable) {
            if (token.hasEnemyAt(faceIndex + 1)) {
                moveToken(token)
                return true
            }
        }
        return false
    }

    protected fun tryLaunch(movable: List<Pawn>): Boolean {
        for (token in movable) {
            if (token.isInBase()) {
                moveToken(token)
                return true
            }
        }
        return false
    }

    protected fun tryMoveFree(movable: List<Pawn>): Boolean {
        for (token in movable) {
            if (!token.isOnSafeSquare()) {
                moveToken(token)
                return true
            }
        }
        return false
    }

    protected fun tryFinish(movable: List<Pawn>): Boolean {
        for (token in movable) {
            if (token.isFinalSquare(faceIndex + 1)) {
                moveToken(token)
                return true
            }
        }
        return false
    }

    open fun nextTurn() {
        if (ResultDialog.isShown())
            return
        // A six (faceIndex 5) skips this block, so the same player rolls again; otherwise the turn
        // advances unless a bonus turn is pending.
        if (faceIndex != 5) {
            val state = GameScreen.state

            if (!state.hasBonusTurn) {
                state.setCurrentTurn(state.currentTurnIndex + 1)

                // Wraps past the last panel: with four panels, index 3 + 1 = 4 goes back to 0.
                if (state.currentTurnIndex == state.homePanels.size) {
                    state.setCurrentTurn(0)
                }
            }
        }
        val state = GameScreen.state
        val home = state.currentHome
        // The slot's deselect only rolls while selected is true; the frame keeps pulsing and input
        // stays off until deselect runs.
        home.slot.selected = true;
        home.slot.frame.addAction(Actions.forever(Actions.sequence(
            Actions.scaleBy(0.1f, 0.1f, 0.1f),
            Actions.scaleBy(-0.1f, -0.1f, 0.1f)
        )))
        state.isInputEnabled = false;
        // Bots roll on their own after 0.65 s.
        if (home.bot) {
            addAction(
                Actions.delay(
                    0.65f, Actions.run {
                        home.slot.deselect()
                    })
            )
        }
    }

    fun moveToken(token: Pawn) {
        // The action that calls nextTurn goes to moveBy along with the step count, so the pawn's
        // move drives the next turn.
        token.moveBy(faceIndex + 1, Actions.run {
            nextTurn()
        })
    }

    /**
     * HomeSlotView calls this before centring the die, because positioning with Align.center uses
     * the size.
     */
    fun applySize() {
        setSize(size.x, size.y)
    }

}
