/*
 * Pairs an access token with a refresh token; data class equality compares both.
 */
package co.torvero.santa.authentication.response

data class TokenResponse(
    val accessToken: String,
    val refreshToken: String
)
