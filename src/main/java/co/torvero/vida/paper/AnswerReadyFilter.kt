/*
 * Passes a model only when its token is non-empty and no user choice is an empty string, so every
 * question is answered.
 */
package co.torvero.vida.paper

import io.reactivex.functions.Predicate

class AnswerReadyFilter : Predicate<NextTaskModel> {
    override fun test(model: NextTaskModel): Boolean {
        return when {
            model.token.isNotEmpty() -> {
                val choices = model.paper.userChoices
                !choices.contains("")
            }
            else -> false
        }
    }
}
