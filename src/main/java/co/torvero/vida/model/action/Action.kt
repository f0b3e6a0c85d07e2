/*
 * A closed set of actions; only Refresh carries data, a part number.
 */
package co.torvero.vida.model.action

sealed class Action {
    class ShowDiagnosisTab : Action()
    data class Refresh(val part: Int) : Action()
    class RefreshTheme : Action()
}
