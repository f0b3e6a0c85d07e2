/*
 * Declares the sign-in presenter contract: the actions the screen forwards, such as email and
 * password checks and button clicks, and the view callbacks it may receive, with rendering typed
 * on SignInState and Error.
 */
package co.torvero.vida.sign.signin

import co.torvero.vida.model.etc.Error
import co.torvero.vida.model.student.StudentResult
import co.torvero.vida.presenter.BasePresenter
import co.torvero.vida.presenter.BaseView
import io.reactivex.Scheduler

abstract class SignInPresenter(scheduler: Scheduler) : BasePresenter<SignInPresenter.SignInView>(scheduler) {
    abstract fun checkUniqEmail(email: String)
    abstract fun onClickLogin()
    abstract fun onClickSignUp()
    abstract fun onClickNavigation()
    abstract fun onClickFindAccount()
    /**
     * The pair holds the email first, then the password.
     */
    abstract fun validatePassword(emailAndPwd: Pair<String, String>)

    interface SignInView : BaseView<SignInState, Error> {
        fun onBackPressed()
        fun showFindAccountPage()
        fun identifyMixpanelUser(state: (StudentResult?))
        fun goToMain()
    }
}
