package co.torvero.vida.model.payment

/**
 *
 * This class represents App Review
 *
 */
data class AppReview(
        val username: String,
        val star: Int,
        val platform: String,
        val content: String)
