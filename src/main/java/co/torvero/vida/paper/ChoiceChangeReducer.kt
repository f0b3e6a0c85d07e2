/*
 * Folds an item-selection event into the latest model by rebuilding its paper through
 * makeNewChoiceModel, and leaves the model untouched while it is loading.
 */
package co.torvero.vida.paper

import co.torvero.vida.model.widget.ChoiceState
import io.reactivex.functions.BiFunction

class ChoiceChangeReducer : BiFunction<com.importre.maze.ItemSelectionEvent<*>, NextTaskModel, NextTaskModel> {
    override fun apply(itemSelects: com.importre.maze.ItemSelectionEvent<*>, next: NextTaskModel): NextTaskModel {
        return when (next.loading) {
            true -> next /* pass */
            else -> {
                val qstnIdx = itemSelects.index
                val item = itemSelects.item
                // The event item must be a Triple of choice index, elimination flag and
                // ChoiceState, or this cast fails.
                val (choiceIdx, elimination, choiceState) = item as Triple<Int, Boolean, ChoiceState>
                val newPaperModel = makeNewChoiceModel(next.paper, qstnIdx, choiceIdx, elimination, choiceState)
                next.copy(paper = newPaperModel)
            }
        }
    }
}
