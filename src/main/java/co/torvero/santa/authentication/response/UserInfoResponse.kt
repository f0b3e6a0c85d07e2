/*
 * Wraps a list of UserInfo entries, which may be empty.
 */
package co.torvero.santa.authentication.response

data class UserInfoResponse(
    val infos: List<UserInfo>
) {
    /**
     * Only userId, type, version, client and createdAt are non-null; kakaoId is a Long here but a
     * String in KakaoParams.WithId.
     */
    data class UserInfo(
        val type: String,
        val userId: String,
        val version: String,
        val client: String,
        val createdAt: Long,
        val updatedAt: Long?,
        val email: String?,
        val facebookId: String?,
        val kakaoId: Long?,
        val nickname: String?
    )
}
