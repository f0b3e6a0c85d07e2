package co.torvero.vida.paper

import co.torvero.vida.model.etc.PaperModel
import co.torvero.vida.model.widget.ChoiceState

/**
 * Told when a choice of a question card is picked (elimination false) or its elimination button is
 * clicked (elimination true, with the state the button showed).
 */
interface ChoiceListener {
  fun onClickChoice(paperModel: PaperModel, qstnIdx: Int, choiceIdx: Int, elimination: Boolean, choiceState: ChoiceState)
}
