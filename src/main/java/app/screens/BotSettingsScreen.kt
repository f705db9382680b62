/*
 * Shows a scrollable list of option rows: three checkbox rows and a counter row for completed
 * rounds. Each row places its parts into topRows and bottomRows, which rowsTable sets side by side
 * as two columns inside the scroll pane. refreshLayout rebuilds this nesting on every resize and
 * sizes the pane to the space left below the top panel and, when ads are shown, a 50-unit gap.
 */
package app.screens

import app.ludo.MainGame
import app.ui.options.CheckboxRow
import app.ui.options.CounterRow
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener

class BotSettingsScreen(
    main: MainGame,
    hasBackButton: Boolean,
) : BaseScreen(main, hasBackButton) {
    private val scrollContent = Table()
    private val topRows = Table()
    private val bottomRows = Table()
    private val rowsTable = Table()
    private val scrollPane: ScrollPane = ScrollPane(scrollContent)
    private val botRows = ArrayList<CheckboxRow>()
    private val roundCounter: CounterRow

    init {
        // pad takes top, left, bottom and right in that order, so only topRows gets a left pad.
        topRows.defaults().pad(8.0f, 8.0f, 8.0f, 0.0f)
        bottomRows.defaults().pad(8.0f, 0.0f, 8.0f, 0.0f)

        var row = CheckboxRow(main, "BOTTOM PLAYER BOT :", false)
        row.layout(topRows, bottomRows)
        row.addCheckListener(BottomPlayerListener(main))
        botRows.add(row)

        row = CheckboxRow(main, "TAP AND CHECK BOT CARD :", false)
        row.layout(topRows, bottomRows)
        row.addCheckListener(TapCheckListener(main))
        botRows.add(row)

        row = CheckboxRow(main, "SHOW RESULT DIALOG :", false)
        row.layout(topRows, bottomRows)
        row.addCheckListener(ShowResultListener(main))
        botRows.add(row)

        val roundRow = CounterRow(main, "ROUND COMPLETED :")
        roundRow.layout(topRows, bottomRows, 140.0f)
        roundRow.setRange(0, 25, 1)
        // The first listener calls decrement and the second calls increment. Which control each
        // one is attached to is decided inside CounterRow.
        roundRow.addListeners(
            RoundConfirmListener(main, roundRow),
            RoundCancelListener(main, roundRow),
        )
        roundCounter = roundRow
    }

    override fun goBack() {
        main.soundManager.playClick()
        main.setScreen(main.homeScreen)
    }

    override fun refreshLayout() {
        super.refreshLayout()

        // When ads are shown, root gets a 50-unit top pad and the pane below subtracts the same
        // 50. For example, an orientation height of 800 gives a pane of 800 - 60 - 50 = 690, or
        // 740 when ad-free.
        root.padTop((if (!main.prefs.isAdFree) 50 else 0).toFloat())
        rowsTable.clear()
        // Both column tables go into one row of rowsTable, so they sit side by side.
        rowsTable.add(topRows)
        rowsTable.add(bottomRows).row()

        scrollContent.clear()
        // top() pins the rows to the top of the scroll area when they are shorter than it.
        scrollContent.top().add(rowsTable).expandX().padBottom(5.0f).row()
        root.add(scrollPane).width(orientation.width)
            .height(orientation.height - 60f - (if (!main.prefs.isAdFree) 50 else 0).toFloat())
    }

    override fun show() {
        super.show()
        applyBanner()
    }

    private class BottomPlayerListener(private val main: MainGame) : ClickListener() {
        override fun clicked(event: InputEvent?, x: Float, y: Float) {
            main.soundManager.playClick()
        }
    }

    private class TapCheckListener(private val main: MainGame) : ClickListener() {
        override fun clicked(event: InputEvent?, x: Float, y: Float) {
            main.soundManager.playClick()
        }
    }

    private class ShowResultListener(private val main: MainGame) : ClickListener() {
        override fun clicked(event: InputEvent?, x: Float, y: Float) {
            main.soundManager.playClick()
        }
    }

    private class RoundConfirmListener(
        private val main: MainGame,
        private val row: CounterRow,
    ) : ClickListener() {
        override fun clicked(event: InputEvent?, x: Float, y: Float) {
            main.soundManager.playClick()
            row.decrement()
            super.clicked(event, x, y)
        }
    }

    private class RoundCancelListener(
        private val main: MainGame,
        private val row: CounterRow,
    ) : ClickListener() {
        override fun clicked(event: InputEvent?, x: Float, y: Float) {
            main.soundManager.playClick()
            row.increment()
            super.clicked(event, x, y)
        }
    }
}
