package co.torvero.vida.util

import co.torvero.vida.model.student.TempUserInfo

/**
 * Whether the scores kept before signing in were entered: signed in when they form a valid
 * profile, signed out otherwise.
 */
object SignInState {
    fun isSignedIn(tempUserInfo: TempUserInfo): Boolean = tempUserInfo.valid

    fun isSignedOut(tempUserInfo: TempUserInfo): Boolean = tempUserInfo.invalid
}
