package co.torvero.vida.sign.signup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import co.torvero.vida.analytics.md5
import co.torvero.vida.app.VidaApp
import co.torvero.vida.bug.Bug
import co.torvero.vida.db.entity.User
import co.torvero.vida.main.MainActivity
import co.torvero.vida.model.auth.TokenResult
import co.torvero.vida.model.etc.ParsedResponse
import co.torvero.vida.model.payment.PaymentLevel
import co.torvero.vida.model.student.StudentResult
import co.torvero.vida.model.widget.TorveroEditTextState
import co.torvero.vida.repository.isSuccessStatus
import co.torvero.vida.sign.signin.SignInActivity
import co.torvero.vida.util.disposedBy
import co.torvero.vida.util.hideKeyboard
import co.torvero.vida.util.observeOnMainThread
import co.torvero.vida.util.setIndeterminateDrawableColor
import co.torvero.vida.util.shareReplay
import co.torvero.vida.util.start
import co.torvero.vida.util.toast
import co.torvero.vida.util.toggleVisibility
import co.torvero.vida.util.trackAfEvent
import co.torvero.vida.util.visible
import co.torvero.vida.view.widget.TorveroEditText
import co.torvero.vida.viewmodel.AppViewModelFactory
import co.torvero.vida.viewmodel.BaseActivity
import co.torvero.vida.viewmodel.BaseFragment
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.textChanges
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_sign_up.*
import kotlinx.android.synthetic.main.view_torvero_edit_text.view.*
import ooo.langoo.santatoeic.R

class SignUpFragment : BaseFragment() {

    @Inject lateinit var viewModelFactory: AppViewModelFactory

    @Inject lateinit var bug: Bug

    private val viewModel: SignUpViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(SignUpViewModel::class.java)
    }

    private val signUpComeFrom by lazy { arguments?.getString("key_intro_come_from", "") ?: "" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        VidaApp.signComponent?.inject(this)
    }

    override val layoutId = R.layout.fragment_sign_up

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        setupViews()
        bindEmailInput()
        bindPassword1Input()
        bindPassword2Input()
        bindSignUpClicks()

        disposables.add(
            notiBanner.clicks().subscribe(
                { start(SignInActivity::class) },
                Throwable::printStackTrace
            )
        )
    }

    private fun setupViews() {
        toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        progress.setIndeterminateDrawableColor()

        tvLoadingText.visible()
    }

    private fun bindEmailInput() {
        val email = etEmail.etText
            .textChanges()
            .skip(1)
            .map(CharSequence::toString)
            .shareReplay(1)

        disposables.add(
            viewModel.validateEmail(email)
                .observeOnMainThread()
                .subscribe(
                    ::renderEmailState,
                    { bug.post(it) }
                )
        )
    }

    private fun bindPassword1Input() {
        disposables.add(
            etPassword1.etText
                .textChanges()
                .skip(1)
                .map(CharSequence::toString)
                .map {
                    viewModel.validatePassword1(it, etPassword2.getText())
                }
                .subscribe(
                    { etPassword1.renderTextState(it) },
                    Throwable::printStackTrace
                )
        )
    }

    private fun bindPassword2Input() {
        disposables.add(
            etPassword2.etText
                .textChanges()
                .skip(1)
                .map(CharSequence::toString)
                .map { viewModel.validatePassword2(it, etPassword1.getText()) }
                .subscribe(
                    { etPassword2.renderTextState(it) },
                    Throwable::printStackTrace
                )
        )
    }

    private fun bindSignUpClicks() {
        val `clickSignUp$` = buttonAuthCode.clicks()
            .throttleFirst(300L, TimeUnit.MILLISECONDS)
            .switchMapSingle { viewModel.hasVidaToken() }
            .shareReplay(1)

        `clickSignUp$`
            .filter { it }
            .observeOnMainThread()
            .doOnNext { showLoading(true) }
            .switchMapSingle {
                val emailText = etEmail.getText()
                val pw1 = etPassword1.getText().md5()
                val pw2 = etPassword2.getText().md5()
                viewModel.connectWithEmail(emailText, pw1, pw2)
            }
            .flatMap({ (_, data) ->
                val user = data?.toUser()
                    ?: User(level = PaymentLevel())

                viewModel.updateUser(user).toObservable()
            }, { response, _ -> response })
            .observeOnMainThread()
            .subscribe(
                { (code, data) ->
                    showLoading(false)

                    when (code) {
                        200 -> {
                            trackAfEvent("af_complete_registration", mapOf("af_success" to true))
                            identifyUser(data)
                            finishSignUp()
                        }

                        else -> {
                            toast(getString(R.string.error_please_try_again_later))
                        }
                    }
                },
                bug::post
            )
            .disposedBy(disposables)

        `clickSignUp$`
            .filter { !it }
            .switchMap { Observable.just(etEmail.getText()) }
            .shareReplay(1)
            .apply {
                this
                    .filter { it.isEmpty() || !isFormComplete() }
                    .subscribe { toast(R.string.sign_check_all_input_form) }
                    .disposedBy(disposables)

                this
                    .filter { it.isNotEmpty() && isFormComplete() }
                    .switchMap {
                        viewModel.createUser(
                            etEmail.getText(),
                            etPassword1.getText(),
                            etPassword2.getText()
                        ).toObservable()
                            .flatMap {
                                // A refused account gets no token; its code is told below.
                                if (!isSuccessStatus(it)) Observable.just(ParsedResponse<TokenResult>(it.code))
                                else viewModel.createToken(
                                    etEmail.getText(),
                                    etPassword1.getText()
                                )
                            }
                            .observeOnMainThread()
                            .doOnError { toast(getString(R.string.error_please_try_again_later)) }
                            .onErrorResumeNext(Observable.empty())
                    }
                    .observeOnMainThread()
                    .subscribe(
                        { if (isSuccessStatus(it)) goToMain() else toast(getString(R.string.error_please_try_again_later)) },
                        Throwable::printStackTrace
                    ).disposedBy(disposables)
            }
    }

    private fun identifyUser(r: StudentResult?) {
        r?.run {
            mixpanel?.run {
                val pk = r.data.pk
                identify(pk)
                people.identify(pk)
            }
        }
    }

    private fun renderEmailState(data: SignUpViewModel.Data) {
        etEmail.run {
            val emailState = data.emailState
            val hint = emailState.topHint(context)
            when (emailState.type) {
                TorveroEditTextState.Type.DEFAULT -> setDefault(hint)
                TorveroEditTextState.Type.ERROR -> error(hint, emailState.rotation)
                TorveroEditTextState.Type.CHECK -> check(hint)
                TorveroEditTextState.Type.VALID -> valid(hint)
            }
        }

        updateAuthCodeButton()
    }

    private fun View.renderTextState(s: TorveroEditTextState) {
        (this as? TorveroEditText)?.run {
            val hint = s.topHint(context)
            when (s.type) {
                TorveroEditTextState.Type.DEFAULT -> setDefault(hint)
                TorveroEditTextState.Type.ERROR -> error(hint)
                TorveroEditTextState.Type.CHECK -> check(hint)
                TorveroEditTextState.Type.VALID -> valid(hint)
            }

            updateAuthCodeButton()
        }
    }

    // Enables the sign-up button once every field is complete and then hides the keyboard
    private fun updateAuthCodeButton() {
        val complete = isFormComplete()
        buttonAuthCode.isEnabled = complete
        if (complete) {
            hideKeyboard()
        }
    }

    private fun showLoading(show: Boolean) {
        loadingView.toggleVisibility(show)
    }

    private fun isFormComplete() =
        etEmail.isComplete && etPassword1.isComplete && etPassword2.isComplete

    private fun goToMain() {
        (activity as? BaseActivity)?.run {
            start(MainActivity::class, Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            finish()

            closeAllActivities()
        }
    }

    private fun finishSignUp() {
        when (signUpComeFrom) {
            "purchase" -> {
                activity?.run {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
            else -> goToMain()
        }
    }

    companion object {
        fun newInstance(from: String) = SignUpFragment()
            .apply {
                arguments = bundleOf(
                    "key_intro_come_from" to from
                )
            }
    }

}
