/*
 * Shows the intro message and the three sign-in buttons. For Kakao and Facebook, the provider
 * token and the Mixpanel distinct id go to SignIntroViewModel, and its stream of Data states is
 * rendered on the main thread. Loading toggles the spinner. A 2xx code identifies the user in
 * Mixpanel, logs a registration event for new accounts and opens MainActivity. Any other code
 * shows a toast. The Kakao callback stays registered with the session from onCreate to onDestroy.
 */
package co.torvero.vida.sign.intro

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import co.torvero.vida.analytics.STATUS_2XX
import co.torvero.vida.analytics.isFacebookLogout
import com.facebook.AccessToken
import co.torvero.vida.analytics.kakaoSession
import co.torvero.vida.app.VidaApp
import co.torvero.vida.bug.Bug
import co.torvero.vida.main.MainActivity
import co.torvero.vida.model.action.Action
import co.torvero.vida.repository.SantaRepository
import co.torvero.vida.sign.signup.SignUpActivity
import co.torvero.vida.util.disposedBy
import co.torvero.vida.util.observeOnMainThread
import co.torvero.vida.util.start
import co.torvero.vida.util.toast
import co.torvero.vida.util.trackAfEvent
import co.torvero.vida.viewmodel.AppViewModelFactory
import co.torvero.vida.viewmodel.BaseActivity
import co.torvero.vida.viewmodel.BaseFragment
import com.kakao.auth.AuthType
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_sign_intro.*
import ooo.langoo.santatoeic.R

/**
 * The last page of the intro pager: its message and the sign-in choices. Kakao and Facebook sign
 * in through their SDKs and SignIntroViewModel, then go to MainActivity; email goes to
 * SignUpActivity.
 */
class SignIntroFragment : BaseFragment() {

    @Inject lateinit var repo: SantaRepository
    @Inject lateinit var bug: Bug
    @Inject lateinit var viewModelFactory: AppViewModelFactory
    @Inject lateinit var actions: PublishSubject<Action>

    companion object {
        // Both arguments have defaults, so newInstance() alone shows landing_page_05 with an empty
        // origin.
        fun newInstance(
            @StringRes messageId: Int = R.string.landing_page_05,
            from: String = ""
        ): SignIntroFragment {
            return SignIntroFragment().apply {
                arguments = bundleOf(
                    "key_intro_message" to messageId,
                    "key_intro_come_from" to from
                )
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.fragment_sign_intro

    private val viewModel: SignIntroViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(SignIntroViewModel::class.java)
    }

    /**
     * Bundle.getInt returns 0 for a missing key rather than null, so the fallback applies only
     * when arguments itself is null.
     */
    private val messageId by lazy { arguments?.getInt("key_intro_message") ?: R.string.landing_page_05 }

    /**
     * Where the user came from ("purchase" from a purchase screen); passed on to sign-up.
     */
    private val from by lazy { arguments?.getString("key_intro_come_from") ?: "" }

    /**
     * Lazy, so the same callback object that is added is later removed. The session passes the
     * token on to loginWithKakao.
     */
    private val kakaoCallback by lazy {
        KakaoSessionCallback({ token -> loginWithKakao(token) }, bug)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before viewModel or kakaoCallback is first used, because both read
        // injected fields.
        VidaApp.signComponent?.inject(this)
        kakaoSession?.addCallback(kakaoCallback)
    }

    override fun onDestroy() {
        // The callback is removed before super, so the session no longer calls into the fragment
        // while it is being destroyed.
        kakaoSession?.removeCallback(kakaoCallback)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        textMessage.setText(messageId)

        // The Kakao result arrives later through kakaoCallback, not through this click listener.
        btnKakao.setOnClickListener { kakaoSession?.open(AuthType.KAKAO_LOGIN_ALL, this) }
        btnFacebook.setOnClickListener { signInWithFacebook() }
        btnEmail.setOnClickListener {
            start(SignUpActivity::class, bundleOf("key_intro_come_from" to from))
        }
    }

    private fun signInWithFacebook() {
        // The Facebook SDK gives no token while nobody is signed in to it.
        if (isFacebookLogout) {
            toast(getString(R.string.account_facebook_sign_in_unavailable))
        } else {
            // The !! relies on the isFacebookLogout check above. When Mixpanel is absent, an empty
            // distinct id is sent.
            render(viewModel.loginWithFacebook(AccessToken.getCurrentAccessToken()!!.token, mixpanel?.distinctId ?: ""))
        }
    }

    private fun loginWithKakao(token: String) {
        render(viewModel.loginWithKakao(token, mixpanel?.distinctId ?: ""))
    }

    /**
     * Each attempt adds its own subscription to disposables. Stream errors go to bug and are not
     * shown on screen.
     */
    private fun render(states: Observable<SignIntroViewModel.Data>) {
        states
            .observeOnMainThread()
            .subscribe(::renderState, bug::post)
            .disposedBy(disposables)
    }

    private fun renderState(data: SignIntroViewModel.Data) {
        loadingView.show(data.loading)
        // The seed state and the loading state carry no result yet.
        if (data.loading || !data.initialized) return

        // Only a status in STATUS_2XX counts as signed in. Any other code, such as 409, shows the
        // server message or the generic retry text.
        if (data.code in STATUS_2XX) {
            onSignedIn(data)
        } else {
            // takeIf drops an empty message, so a result whose messages are "" falls back to
            // error_please_try_again_later.
            toast(data.error?.messages?.takeIf { it.isNotEmpty() }
                ?: getString(R.string.error_please_try_again_later))
        }
    }

    private fun onSignedIn(data: SignIntroViewModel.Data) {
        // The student's pk becomes the Mixpanel identity for both events and people.
        val pk = data.studentResult.data.pk
        mixpanel?.run {
            identify(pk)
            people.identify(pk)
        }
        // Only accounts created by this sign-in get the registration event.
        if (data.isSignUp) {
            trackAfEvent("af_complete_registration", mapOf("af_success" to true))
        }

        goToMain()
    }

    private fun goToMain() {
        (activity as? BaseActivity)?.run {
            // SINGLE_TOP reuses a MainActivity that is already on top. The host then finishes, and
            // closeAllActivities is called after it.
            start(MainActivity::class, Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            finish()

            closeAllActivities()
        }
    }
}
