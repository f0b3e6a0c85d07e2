package co.torvero.vida.sign.di

import co.torvero.vida.sign.intro.IntroFragment
import co.torvero.vida.sign.intro.SignIntroFragment
import co.torvero.vida.sign.signin.SignInFragment
import co.torvero.vida.sign.signup.SignUpFragment

/**
 * The sign-in and sign-up screens' entry points, made by AppComponent.plus.
 */
interface SignComponent {
    fun inject(target: IntroFragment)

    fun inject(target: SignIntroFragment)

    fun inject(target: SignUpFragment)

    fun inject(target: SignInFragment)
}
