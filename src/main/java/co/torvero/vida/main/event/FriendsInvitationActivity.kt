/*
 * Shows a friend-invitation screen for a Kakao share event. It reads the share data from the
 * intent, hands it to a presenter, and renders the states the presenter pushes back. The presenter
 * is attached in onCreate and detached in onDestroy, and user actions in between go through it.
 * Tapping the invitation container asks the presenter for a template, which comes back through
 * openKakaoWithTemplate. The copy icon puts the shown coupon code on the clipboard.
 */
package co.torvero.vida.main.event

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import co.torvero.vida.app.VidaApp
import co.torvero.vida.bug.Bug
import co.torvero.vida.db.entity.User
import co.torvero.vida.main.event.FriendsInvitationBasePresenter.InvitationView
import co.torvero.vida.model.etc.Error
import co.torvero.vida.model.share.Share
import co.torvero.vida.util.goToPlayStore
import co.torvero.vida.util.toast
import co.torvero.vida.util.toggleVisibility
import co.torvero.vida.viewmodel.AppViewModelFactory
import co.torvero.vida.viewmodel.BaseActivity
import com.kakao.kakaolink.v2.KakaoLinkResponse
import com.kakao.kakaolink.v2.KakaoLinkService
import com.kakao.network.ErrorResult
import com.kakao.network.callback.ResponseCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_friends_invitation.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ooo.langoo.santatoeic.R

@Suppress("DEPRECATION")
class FriendsInvitationActivity : BaseActivity(), InvitationView {
    @Inject lateinit var vmf: AppViewModelFactory
    @Inject lateinit var bug: Bug

    private val vm by lazy { ViewModelProviders.of(this, vmf).get(KakaoTemplateViewModel::class.java) }
    private val presenter by lazy { FriendsInvitationPresenter(vm, bug, AndroidSchedulers.mainThread()) }
    /**
     * Read lazily, first in onCreate; the intent is expected to carry the share data under
     * KEY_SHARE_DATA.
     */
    private val data by lazy { intent.getParcelableExtra<Share.Kakao>(KEY_SHARE_DATA) }

    override fun inject() = VidaApp.appComponent.inject(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_friends_invitation)

        // An event that is no longer ongoing still runs the setup below: the toast shows and the
        // screen closes about three seconds later, and lifecycleScope drops the delayed finish if
        // the activity is destroyed first.
        if (!data.isOngoing()) {
            toast(getString(R.string.is_not_onging_event), Toast.LENGTH_LONG)
            lifecycleScope.launch {
                delay(3000L)
                finish()
            }
        }

        setupClickListeners()
        // attach subscribes the presenter to the view model's results before init gives the view
        // model the share data.
        presenter.run {
            attach(this@FriendsInvitationActivity)
            init(data)
        }
    }

    override fun onDestroy() {
        // Detaching first nulls the presenter's view and clears its subscriptions, so no later
        // emission reaches this destroyed activity.
        presenter.detach()
        super.onDestroy()
    }

    private fun setupClickListeners() {
        toolbar.setNavigationOnClickListener { onBackPressed() }

        containerKakaoInvitation.setOnClickListener {
            presenter.inviteFriendsWithKakao()
        }

        ivCopy.setOnClickListener {
            copyCouponCode()
        }
    }

    override fun openKakaoWithTemplate(data: FriendsInvitationState) {
        // getPackageInfo throws NameNotFoundException when the app is absent, which becomes false;
        // without the app the user is sent to its Play Store page instead.
        val isKakaoTalkInstalled = try {
            packageManager.getPackageInfo("com.kakao.talk", 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

        if (isKakaoTalkInstalled)
            KakaoLinkService.getInstance().sendCustom(
                    this,
                    data.templateId.toString(),
                    data.args,
                    object : ResponseCallback<KakaoLinkResponse>() {
                        override fun onSuccess(response: KakaoLinkResponse?) {}
                        // Success needs no handling; a failure is reported to bug only when it
                        // carries an exception.
                        override fun onFailure(errorResult: ErrorResult?) {
                            errorResult?.exception?.let { bug.post(it) }
                        }
                    }
            )
        else
            goToPlayStore(this, "com.kakao.talk")
    }

    private fun copyCouponCode() {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("copy_coupon_code", tvCouponCode.text)

        clipboard.setPrimaryClip(clip)
        toast(getString(R.string.friends_invitation_copy_code))
    }

    override fun toggleLoading(isShown: Boolean) {
        toggleVisibility(loadingView, isShown)
    }

    override fun onRender(data: FriendsInvitationState) {
        toggleLoading(data.loading)
        showUserName(data.user)
        // The coupon code is the first value of the template arguments, or empty text when there
        // are none.
        tvCouponCode.text = data.args.values.firstOrNull() ?: ""
    }

    override fun onRenderError(error: Error?) {
        toast(error?.messages ?: getString(R.string.error_unknown))
    }

    fun showUserName(user: User?) {
        // Until the user arrives, the title is formatted with the loading placeholder in place of
        // the nickname.
        val userNickname = user?.nickname ?: getString(R.string.loading_ellipsis)
        val title = getString(R.string.friends_invitation_title_hint)
                .format(userNickname)

        tvCouponCodeHint.text = title
    }

    companion object {
        val KEY_SHARE_DATA = "key_share_data"
    }
}
