/*
 * Holds the sign-in screen state. Both fields start as DEFAULT with their empty-field messages,
 * and login starts disabled. The getters report whether a field reached VALID.
 */
package co.torvero.vida.sign.signin

import co.torvero.vida.model.widget.TorveroEditTextState
import ooo.langoo.santatoeic.R

data class SignInState(
    val loading: Boolean = false,
    val emailState: Pair<TorveroEditTextState.Type, Int> = Pair(TorveroEditTextState.Type.DEFAULT, R.string.error_email_empty),
    val pwdState: Pair<TorveroEditTextState.Type, Int> = Pair(TorveroEditTextState.Type.DEFAULT, R.string.error_pass_empty),
    val isPossibleLogin: Boolean = false,
    val vidaToken: String = ""
) {
    val isEmailValid get() = emailState.first == TorveroEditTextState.Type.VALID
    val isPwdValid get() = pwdState.first == TorveroEditTextState.Type.VALID
}
