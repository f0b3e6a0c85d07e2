/*
 * Holds a non-nullable list of AppReview entries as its data.
 */
package co.torvero.vida.model.payment

data class AppReviewsResult(
        val data: List<AppReview>)
