package co.torvero.vida.sign.signin

import co.torvero.vida.model.auth.TokenResult
import co.torvero.vida.model.etc.ParsedResponse

object SignStateMapper {

    // Passes the response through; the session flag is ignored.
    fun combineSessionResult(): (ParsedResponse<TokenResult>, Boolean) -> ParsedResponse<TokenResult> {
        return { response, success ->
            response
        }
    }

    fun mapToSignState(result: ParsedResponse<TokenResult>): SignInState {
        val token = result.body?.token ?: ""
        // A null body counts as failure; otherwise success means the errorCode is empty.
        val isSuccess = result.body != null && result.body?.errorCode.isNullOrEmpty()
        return SignInState(
            isPossibleLogin = isSuccess,
            vidaToken = token
        )
    }
}
