/*
 * Runs a three-step phone verification and terms agreement list, then offers to open another app
 * by package name. StepAdapter shows the steps and calls back through AgreementListener; this
 * activity forwards each callback to CoinViewModel and moves the adapter to the next step when a
 * request returns 200. A throttled header tap fetches an event URL and opens it in
 * EventDetailActivity. Every subscription is added to the shared disposables.
 */
package co.torvero.vida.settings.coin

import android.app.AlertDialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import co.torvero.vida.app.VidaApp
import co.torvero.vida.bug.Bug
import co.torvero.vida.model.coin.Step
import co.torvero.vida.model.coin.Step1
import co.torvero.vida.model.coin.Step2
import co.torvero.vida.model.coin.Step3
import co.torvero.vida.settings.event.EventDetailActivity
import co.torvero.vida.util.disposedBy
import co.torvero.vida.util.observeOnMainThread
import co.torvero.vida.util.start
import co.torvero.vida.util.startApp
import co.torvero.vida.util.toast
import co.torvero.vida.viewmodel.AppViewModelFactory
import co.torvero.vida.viewmodel.BaseActivity
import com.jakewharton.rxbinding2.view.clicks
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_santa_coin.*
import ooo.langoo.santatoeic.R

class SantaCoinActivity : BaseActivity(), AgreementListener {

  @Inject
  lateinit var bug: Bug

  @Inject
  lateinit var vmf: AppViewModelFactory

  /**
   * Built lazily, so vmf must already be injected when vm is first read.
   */
  private val vm: CoinViewModel by lazy { ViewModelProviders.of(this, vmf)[CoinViewModel::class.java] }

  private val stepAdapter = StepAdapter(this)

  /**
   * Both buttons finish the activity; the positive one first launches the app by its package name.
   */
  private val coinDialog: AlertDialog by lazy {

    AlertDialog.Builder(this)
        .setTitle(getString(R.string.coin_dialog_title))
        .setMessage(getString(R.string.coin_dialog_message))
        .setPositiveButton(getString(R.string.coin_dialog_positive_btn)) { _, _ ->
          startApp("com.rootone.wallet")
          finish()
        }
        .setNegativeButton(getString(android.R.string.ok)) { _, _ -> finish() }
        .create()
  }

  private fun goToStep(step: Step) {
    stepAdapter.nextStep(step)
  }

  private fun setupHeaderClick() {
    // throttleFirst drops extra taps within one second, and switchMap drops a pending lookup once
    // a newer tap gets through.
    header.clicks()
        .throttleFirst(1, TimeUnit.SECONDS)
        .switchMap { vm.getCoinEvent() }
        .observeOnMainThread()
        .subscribe({ url ->
          if (url.isEmpty()) {
            toast(getString(R.string.error_please_try_again_later))
          } else {
            start(EventDetailActivity::class, bundleOf("key_event_detail_url" to url))
          }
        }, bug::post)
        .disposedBy(disposables)
  }

  private fun setupStepList() = rv.run {

    layoutManager = LinearLayoutManager(this@SantaCoinActivity)
    (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
    adapter = stepAdapter

    listOf(
        Step1(getString(R.string.authorization_phone_number), "1", true),
        Step2(getString(R.string.input_authorization_number), "2"),
        Step3(getString(R.string.accept_terms_conditions), "3")
    ).let(stepAdapter::addItems)
  }

  private fun initViews() {

    toolbar.setNavigationOnClickListener { finish() }
    setupStepList()
    setupHeaderClick()
  }

  // agreement listener

  override fun agreeToMarketing(isChecked: Boolean) = vm
      .agreeToMarketing(isChecked)
      .cache()
      .run {

        // cache() lets both filters below share one request instead of sending it twice. A 200
        // reply with null data matches neither filter, so nothing happens.
        filter { it.code == 200 && it.body?.data != null }
            .flatMapPublisher { vm.updateUser(it.body!!.data) }
            .observeOnMainThread()
            .subscribe({ coinDialog.show() }, bug::post)
            .disposedBy(disposables)

        // Any non-200 code shows the server's error messages, or an empty toast if the body is
        // null.
        filter { it.code != 200 }
            .subscribe({ (_, _, body) ->

              toast(body?.error?.messages.orEmpty())

            }, bug::post)
            .disposedBy(disposables)
      }

  override fun getCertificationNumber(phoneNumber: String, item: Step, isResend: Boolean) {

    // An empty phoneNumber keeps whatever number the view model already holds, so a resend can
    // pass an empty string.
    if (phoneNumber.isNotEmpty()) vm.setPhoneNumber(phoneNumber)

    vm.requestCertificationNumber()
        .cache()
        .run {

          observeOnMainThread()
              .subscribe({ (code, _, body) ->

                // the step only advances on the first request, not on a resend
                if (code == 200) { if (!isResend) goToStep(item) }
                else body?.run { message?.let { toast(it) } }

              }, bug::post)
              .disposedBy(disposables)
        }
  }

  override fun verifyPhoneNumber(key: String, item: Step) {

    vm.verifyPhoneNumber(key)
        .observeOnMainThread()
        .subscribe({ (code, _, body) ->

          if (code == 200) goToStep(item)
          else body?.run { message?.let { toast(it) } }

        }, bug::post)
        .disposedBy(disposables)
  }

  // base view

  override fun inject() = VidaApp.appComponent.inject(this)

  override fun onCreate(savedInstanceState: Bundle?) {

    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_santa_coin)
    initViews()
  }

  override fun onDestroy() {

    // Reading coinDialog here creates it if it was never shown. Dismissing a showing dialog before
    // the activity goes away avoids leaking its window.
    with(coinDialog) {

      if (isShowing) dismiss()
    }

    super.onDestroy()
  }
}
