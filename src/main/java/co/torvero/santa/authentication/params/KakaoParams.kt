/*
 * Two sealed variants of Kakao parameters, both carrying the domain, language, client and version
 * fields they override, so a `when` over KakaoParams must handle both.
 */
package co.torvero.santa.authentication.params

import co.torvero.santa.shared.params.Domain
import co.torvero.santa.shared.params.Language

sealed class KakaoParams : InfoParams {
    data class WithToken(
        override val domain: Domain,
        override val language: Language,
        override val client: String,
        override val version: String,
        val kakaoToken: String
    ) : KakaoParams()

    /**
     * Carries kakaoId and clientCode where WithToken carries kakaoToken.
     */
    data class WithId(
        override val domain: Domain,
        override val language: Language,
        override val client: String,
        override val version: String,
        val clientCode: String,
        val kakaoId: String
    ) : KakaoParams()
}
