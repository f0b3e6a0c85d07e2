/*
 * Lists four states a choice can hold; no transitions are defined here.
 */
package co.torvero.vida.model.widget

enum class ChoiceState {
	NONE,
	SELECT,
	ELIMINATED,
	RESTORE,
}
