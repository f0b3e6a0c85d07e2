/*
 * Passes a model to lecture marking whenever its token is non-empty, whatever the answers.
 */
package co.torvero.vida.paper

import io.reactivex.functions.Predicate

class LectureTokenFilter : Predicate<NextTaskModel> {
    override fun test(model: NextTaskModel): Boolean {
        return when {
            model.token.isNotEmpty() -> true
            else -> false
        }
    }
}
