/*
 * Connects the sign-in view to SignInViewModel. Attach subscribes the view to the view model's
 * state stream, and the actions forward to the view model or the view. Every subscription goes
 * into one CompositeDisposable, which detach clears before dropping the view. Stream errors are
 * posted to Bug rather than shown.
 */
package co.torvero.vida.sign.signin

import co.torvero.vida.bug.Bug
import co.torvero.vida.util.disposedBy
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable

class SignInPresenterImpl(
    private val vm: SignInViewModel,
    private val bug: Bug,
    scheduler: Scheduler
) : SignInPresenter(scheduler) {

    private var view: SignInPresenter.SignInView? = null
    private val disposables = CompositeDisposable()

    override fun attach(view: SignInPresenter.SignInView) {
        this.view = view
        vm
            .data
            .observeOn(scheduler)
            .subscribe({ state ->
                view.onRender(state)
            }, { error ->
                bug.post(error)
            })
            .disposedBy(disposables)
    }

    override fun detach() {
        // clear disposes the current subscriptions but leaves the container usable, so a later
        // attach can subscribe again.
        disposables.clear()
        view = null
    }

    override fun checkUniqEmail(email: String) {
        vm.checkUniqEmail(email)
    }

    override fun onClickFindAccount() {
        view?.showFindAccountPage()
    }

    /**
     * result.second.second is passed to identifyMixpanelUser even on failure; only a true
     * result.first leads to goToMain.
     */
    override fun onClickLogin() {
        vm
            .updateUserInfo()
            .subscribe({ result ->
                val studentInfo = result.second.second
                view?.identifyMixpanelUser(studentInfo)
                if (result.first) {
                    view?.goToMain()
                }
            }, { error ->
                bug.post(error)
            })
            .disposedBy(disposables)
    }

    override fun onClickNavigation() {
        view?.onBackPressed()
    }

    override fun onClickSignUp() {
        view?.onBackPressed()
    }

    override fun validatePassword(emailAndPwd: Pair<String, String>) {
        vm.checkPassword(emailAndPwd.first, emailAndPwd.second)
    }
}
