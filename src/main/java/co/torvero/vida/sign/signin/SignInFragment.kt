/*
 * Acts as the SignInView of SignInPresenterImpl. onViewCreated wires clicks and text changes to
 * the presenter, and the presenter calls back through onRender, onRenderError and the navigation
 * methods. Every render sets the loading view, both field states and the login button's enabled
 * flag from a single SignInState. The presenter is attached once the view exists and detached
 * before the view is destroyed.
 */
package co.torvero.vida.sign.signin

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import co.torvero.vida.app.VidaApp
import co.torvero.vida.bug.Bug
import co.torvero.vida.main.MainActivity
import co.torvero.vida.model.etc.Error
import co.torvero.vida.model.student.StudentResult
import co.torvero.vida.model.widget.TorveroEditTextState
import co.torvero.vida.util.browse
import co.torvero.vida.util.disposedBy
import co.torvero.vida.util.observeOnMainThread
import co.torvero.vida.util.start
import co.torvero.vida.util.toast
import co.torvero.vida.view.widget.TorveroEditText
import co.torvero.vida.viewmodel.AppViewModelFactory
import co.torvero.vida.viewmodel.BaseActivity
import co.torvero.vida.viewmodel.BaseFragment
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.textChanges
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_sign_in.*
import kotlinx.android.synthetic.main.view_torvero_edit_text.view.*
import ooo.langoo.santatoeic.R

/**
 * Email sign-in. The email is checked as it is typed; a password of 6 or more characters for a
 * registered email is checked against the auth service, which enables the login button; login
 * posts the OneSignal id, saves the profile and goes to MainActivity.
 */
class SignInFragment : BaseFragment(), SignInPresenter.SignInView {

    @Inject lateinit var bug: Bug

    @Inject lateinit var vmf: AppViewModelFactory

    private val viewModel: SignInViewModel by lazy {
        ViewModelProviders.of(this, vmf).get(SignInViewModel::class.java)
    }

    /**
     * Lazy, so it is built only after injection has supplied bug and vmf. It observes on the main
     * thread.
     */
    private val presenter: SignInPresenter by lazy {
        SignInPresenterImpl(viewModel, bug, AndroidSchedulers.mainThread())
    }

    override val layoutId: Int
        get() = R.layout.fragment_sign_in

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        VidaApp.signComponent?.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        toolbar.setNavigationOnClickListener { presenter.onClickNavigation() }
        tvFindAccount.setOnClickListener { presenter.onClickFindAccount() }
        tvSignUp.setOnClickListener { presenter.onClickSignUp() }

        // Attached before the text streams subscribe, so the presenter already has a view when
        // their first events arrive.
        presenter.attach(this)

        // skip(1) drops the current text that textChanges emits on subscribe. The 300 ms debounce
        // means typing an address quickly sends a single uniqueness check, for the final text.
        etEmail.etText
            .textChanges()
            .skip(1)
            .map(CharSequence::toString)
            .debounce(300L, TimeUnit.MILLISECONDS)
            .observeOnMainThread()
            .subscribe({ presenter.checkUniqEmail(it) }, bug::post)
            .disposedBy(disposables)

        // etEmail is read only when the password settles, so editing just the email never sends a
        // password check.
        etPassword.etText
            .textChanges()
            .skip(1)
            .map(CharSequence::toString)
            .debounce(500L, TimeUnit.MILLISECONDS)
            .observeOnMainThread()
            .subscribe({ presenter.validatePassword(etEmail.getText() to it) }, bug::post)
            .disposedBy(disposables)

        // throttleFirst ignores further clicks for 500 ms after one, so a double tap starts one
        // login.
        btnLogin.clicks()
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe({ presenter.onClickLogin() }, bug::post)
            .disposedBy(disposables)
    }

    override fun onDestroyView() {
        // Detaching while the view is still present stops the presenter from rendering into
        // destroyed views.
        presenter.detach()
        super.onDestroyView()
    }

    override fun onRender(state: SignInState) {
        loadingView.show(state.loading)
        etEmail.renderTextState(state.emailState)
        etPassword.renderTextState(state.pwdState)
        btnLogin.isEnabled = state.isPossibleLogin
    }

    override fun onRenderError(error: Error?) {
        // A null error, or an error whose messages are null, shows error_unknown.
        toast(error?.messages ?: getString(R.string.error_unknown))
    }

    private fun TorveroEditText.renderTextState(textState: Pair<TorveroEditTextState.Type, Int>) {
        // The second value of the pair is a string resource id, resolved here into the hint text.
        val (type, hintRes) = textState
        val hint = getString(hintRes)
        // All four types are handled, so every render sets both the hint and the field's look.
        when (type) {
            TorveroEditTextState.Type.DEFAULT -> setDefault(hint)
            TorveroEditTextState.Type.VALID -> valid(hint)
            TorveroEditTextState.Type.ERROR -> error(hint)
            TorveroEditTextState.Type.CHECK -> check(hint)
        }
    }

    override fun onBackPressed() {
        activity?.onBackPressed()
    }

    override fun showFindAccountPage() {
        browse(getString(R.string.account_find_account_url))
    }

    override fun identifyMixpanelUser(state: StudentResult?) {
        // A null result identifies nobody in Mixpanel.
        state?.run {
            mixpanel?.run {
                identify(data.pk)
                people.identify(data.pk)
            }
        }
    }

    override fun goToMain() {
        (activity as? BaseActivity)?.run {
            start(MainActivity::class, Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            finish()

            closeAllActivities()
        }
    }
}
