/*
 * Builds the settings screen: once the view exists it wires the toolbar, binds the current user to
 * the account rows through SettingsViewModel, watches notification state, attaches the menu click
 * handlers and builds the logout, inquiry and coupon dialogs. User emissions decide which rows are
 * visible: anonymous users get the sign-up row, while signed-in users get account, payment,
 * coupon, nickname, profile and coin rows. Rx subscriptions go into the inherited disposables. The
 * dialogs are created during onViewCreated, so they exist before any menu tap reads them and
 * before onDestroyView dismisses them.
 */
package co.torvero.vida.settings

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import co.torvero.vida.analytics.InquiryType
import co.torvero.vida.analytics.PreferenceCleaner
import co.torvero.vida.analytics.STATUS_2XX
import co.torvero.vida.analytics.getPaymentInfo
import co.torvero.vida.analytics.showInquiry
import co.torvero.vida.app.AppConfig
import co.torvero.vida.app.VidaApp
import co.torvero.vida.bug.Bug
import co.torvero.vida.db.SantaDBManager
import co.torvero.vida.db.entity.User
import co.torvero.vida.history.PurchaseHistoryActivity
import co.torvero.vida.main.MainActivity
import co.torvero.vida.model.action.Action
import co.torvero.vida.model.payment.Payment
import co.torvero.vida.model.payment.PaymentLevel
import co.torvero.vida.payment.PurchaseActivity
import co.torvero.vida.profile.ProfileActivity
import co.torvero.vida.settings.coin.SantaCoinActivity
import co.torvero.vida.settings.faq.FaqActivity
import co.torvero.vida.sign.intro.SignBeforeActivity
import co.torvero.vida.util.*
import co.torvero.vida.view.widget.EditTextDialog
import co.torvero.vida.view.widget.LoadingView
import co.torvero.vida.view.widget.MenuHeaderView
import co.torvero.vida.view.widget.MenuTitleView
import co.torvero.vida.viewmodel.AppViewModelFactory
import co.torvero.vida.viewmodel.BaseActivity
import co.torvero.vida.viewmodel.BaseFragment
import io.reactivex.rxkotlin.subscribeBy
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.textChanges
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import ooo.langoo.santatoeic.R
import common.android.ext.context.getCompatColor
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class SettingsFragment : BaseFragment() {
  /**
   * These injected fields are filled by VidaApp.appComponent.inject in onCreate, so nothing may
   * read them before onCreate has run.
   */
  @Inject lateinit var viewModelFactory: AppViewModelFactory
  @Inject lateinit var pref: com.f2prateek.rx.preferences2.RxSharedPreferences
  @Inject lateinit var db: SantaDBManager
  @Inject lateinit var bug: Bug
  @Inject lateinit var actions: io.reactivex.subjects.PublishSubject<Action>

  /**
   * Lazy and built with context!!, so it must first be touched while the fragment is attached;
   * init() runs once, when the adapter is created.
   */
  private val inquiryAdapter by lazy {
    InquiryTypeAdapter(context!!).also {
      it.init()
    }
  }

  /**
   * Scoped to this fragment through ViewModelProviders.of(this, ...), and it relies on
   * viewModelFactory, which is injected in onCreate.
   */
  private val viewModel: SettingsViewModel by lazy {
    ViewModelProviders.of(this, viewModelFactory).get(SettingsViewModel::class.java)
  }

  /**
   * Built on first use. The positive click passes the dialog itself to applyChangedNickname, which
   * reads its text and dismisses it.
   */
  private val changeNicknameDialog by lazy {
    EditTextDialog(context!!).also {
      it.setTitle(getString(R.string.change_nickname_dialog_title))
      it.setTopHint(getString(R.string.change_nickname_dialog_top_hint))
      it.setHint(getString(R.string.change_nickname_dialog_hint))
      it.setPositiveButton(getString(R.string.change_nickname_dialog_positive_button_text))
      it.setPositiveClickListener {
        applyChangedNickname(dialog = it)
      }
    }
  }

  /**
   * Ignores both the dialog and the button index: pressing OK calls resetMixpanel() and then
   * logout().
   */
  private val logoutClickListener: (DialogInterface, Int) -> Unit = { _, _ ->
    resetMixpanel()
    logout()
  }

  /**
   * Assigned in setupDialogs during onViewCreated; reading any of them before that throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var logoutDialog: AlertDialog
  private lateinit var inquiryDialog: AlertDialog
  private lateinit var couponDialog: AlertDialog
  private lateinit var couponSuccessDialog: AlertDialog

  /**
   * Inflated with a null parent from the activity's inflater; when there is no activity this stays
   * null, and every coupon helper then does nothing through ?.let.
   */
  private val couponView by lazy { activity?.layoutInflater?.inflate(R.layout.coupon_dialog, null) }
  private val couponSuccessView by lazy { activity?.layoutInflater?.inflate(R.layout.coupon_success_dialog, null) }

  private val termsUrl = "https://docs.example/terms_of_use.html"
  private val privacyUrl = "https://docs.example/privacy.html"

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Must run before any @Inject field or the lazy viewModel is read.
    VidaApp.appComponent.inject(this)
  }

  override fun onDestroyView() {
    // Dismisses the open dialogs before the view goes away, so no dialog stays on screen after its
    // fragment view is destroyed.
    dismissDialogs()
    super.onDestroyView()
  }

  @SuppressLint("CheckResult")
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Returns early when the fragment is detached, because everything below needs views and a
    // context.
    activity ?: return

    // Inside MainActivity the toolbar is handed over for the navigation drawer; in any other host
    // its navigation icon is removed.
    if (activity is MainActivity) {
      (activity as MainActivity).apply {
        setNavDrawer(requireView().findViewById(R.id.settingsToolbar))
      }
    } else {
      requireView().findViewById<Toolbar>(R.id.settingsToolbar)?.apply {
        navigationIcon = null
      }
    }

    // Runs here and again after each user emission, because bindUser can make btnCoupon and
    // btnCoin visible again.
    hideForJapan()
    initViews()
    observeNotification()
    setupMenuClicks()
    // The menu click handlers read the dialog fields only when tapped, so building the dialogs
    // after wiring the clicks still works.
    setupDialogs(view)
  }

  override val layoutId = R.layout.fragment_settings

  /**
   * Each emission of getUser re-applies row visibility and text, so a later change to the user
   * refreshes the screen.
   */
  private fun bindUser() {
    viewModel.getUser().observeOnMainThread()
        .subscribe({ user ->
          val menuItems = listOf<MenuTitleView>(
              requireView().findViewById(R.id.btnUser),
              requireView().findViewById(R.id.btnPurchaseHistory),
              requireView().findViewById(R.id.btnCoupon),
              requireView().findViewById(R.id.btnNickName),
              requireView().findViewById(R.id.btnProfile),
              requireView().findViewById(R.id.btnCoin))
          // Anonymous users lose the six account rows and get the sign-up row; signed-in users get
          // those rows shown and filled in.
          if (user.isAnonymous) {
            menuItems.forEach { it.gone() }
            requireView().findViewById<MenuTitleView>(R.id.btnSignUp).visible()
          } else {
            menuItems.forEach { it.visible() }
            requireView().findViewById<MenuTitleView>(R.id.btnNickName)
                .setSubtitle(user.nickname)
            requireView().findViewById<MenuHeaderView>(R.id.accountHeader)
                .setSubtitle(user.email)
            bindPaymentLevel(user.level)
            setupCoinMenu(user.phoneNumber)
            if (user.isFacebookUser) {
              setFacebookIcon()
            }
          }
          // Called last so the rows that AppConfig.isJapan() hides stay hidden even after the
          // visible() calls above.
          hideForJapan()
        }, {
          it.printStackTrace()
          bug.post(it)
        }).disposedBy(disposables)
  }

  /**
   * An empty phone number counts as uncertified, and the row opens SantaCoinActivity; otherwise
   * the row launches another installed app by package name through startApp.
   */
  private fun setupCoinMenu(phoneNumber: String)
  {
    val btnCoin = requireView().findViewById<MenuTitleView>(R.id.btnCoin)
    if(phoneNumber.isEmpty())
    {
      btnCoin.setTitle(getString(R.string.setting_coin_uncertified_user))
      btnCoin.setOnClickListener { start(SantaCoinActivity::class) }
    }
    else
    {
      btnCoin.setTitle(getString(R.string.setting_coin_certified_user))
      btnCoin.setSubtitle(getString(R.string.setting_coin_bit_berry_link))
      btnCoin.setOnClickListener { startApp("com.rootone.wallet") }
    }
  }

  /**
   * Hides the score certification, coupon and coin rows when AppConfig.isJapan() is true.
   */
  private fun hideForJapan() {
    if (AppConfig.isJapan()) {
      requireView().findViewById<MenuTitleView>(R.id.btnCertifyToeicScore).gone()
      requireView().findViewById<MenuTitleView>(R.id.btnCoupon).gone()
      requireView().findViewById<MenuTitleView>(R.id.btnCoin).gone()
    }
  }

  private fun setFacebookIcon() {
    requireView().findViewById<MenuHeaderView>(R.id.accountHeader)
        .setIcon(R.drawable.ic_facebook_fbblue_36dp)
  }

  @SuppressLint("CheckResult")
  private fun observeNotification() {
    // Only responses with code 200 touch the icon. The first component of notificationState
    // decides whether the notice row's tail icon is shown; any other code is ignored.
    viewModel.getNotificationState().observeOnMainThread()
        .subscribe({
          if (it.code == 200) {
            val (state) = it.notificationState
            requireView().findViewById<MenuTitleView>(R.id.btnNotice)?.apply {
              toggleTailIconVisibility(state)
            }
          }
        }, bug::post).disposedBy(disposables)
  }

  private fun initViews() {
    bindUser()
    showVersion()
  }

  private fun showVersion() {
    requireView().findViewById<MenuTitleView>(R.id.btnVersion)
        .setSubtitle(versionWithCode)
  }

  /**
   * The title is the level name for paid levels and a default string otherwise. For SUBSCRIBE the
   * subtitle formats time_to_expiration with getPaymentInfo(level), for PAYGO it formats
   * num_of_question_left, and any other type gets the generic purchase description.
   */
  private fun bindPaymentLevel(level: PaymentLevel) {
    val isPaid = level.isPaid
    val (mainColorRes, iconColorRes) = getLevelColors(isPaid)
    val paymentType = level.enumType
    val btnUser = requireView().findViewById<MenuTitleView>(R.id.btnUser)
    val title = if (isPaid) level.name else getString(R.string.purchase_default_title)
    val paymentInfo = getPaymentInfo(level)
    val subTitle = when (paymentType) {
      Payment.Type.SUBSCRIBE -> getString(R.string.time_to_expiration).format(paymentInfo)
      Payment.Type.PAYGO -> getString(R.string.num_of_question_left).format(paymentInfo)
      else -> getString(R.string.purchase_description)
    }
    btnUser.apply {
      setTitleColor(mainColorRes)
      setTitle(title)
      setSubtitleColor(mainColorRes)
      setSubtitle(subTitle)
      setIconBackground(iconColorRes)
    }
  }

  /**
   * The first value of the pair is a resolved color int, while the second is a drawable resource
   * id that later goes to setIconBackground.
   */
  private fun getLevelColors(isPaid: Boolean): Pair<Int, Int> {
    return context!!.run {
      if (isPaid) {
        getCompatColor(R.color.brand_800) to R.drawable.circle_gray_800
      } else {
        getCompatColor(R.color.brand_negative_color) to R.drawable.circle_negative
      }
    }
  }

  /**
   * Uses the view's context. setupCouponDialog builds couponSuccessDialog, while
   * setupCouponDialogView builds couponDialog and its Rx bindings.
   */
  private fun setupDialogs(view: View) {
    view.context.let {
      setupLogoutDialog(it)
      setupInquiryDialog(it)
      setupCouponDialog(it)
      setupCouponDialogView(it)
    }
  }

  /**
   * couponDialog is created only when couponView inflated, and the input and apply bindings are
   * attached right after it.
   */
  private fun setupCouponDialogView(context: Context) {
    couponView?.let {
      couponDialog = AlertDialog.Builder(context).setView(it).create()
      bindCouponInput()
      bindCouponDialog()
    }
  }

  private fun bindCouponDialog() {
    couponView?.let { v ->
      v.findViewById<TextView>(R.id.cancelButton).setOnClickListener { couponDialog.dismiss() }
      // The apply button and the code field come from the same inflated couponView, so the apply
      // stream reads the text the user typed.
      bindApplyCoupon(v.findViewById(R.id.applyCouponButton), v.findViewById(R.id.etCouponCode))
    }
  }

  private fun setupCouponDialog(context: Context) {
    couponSuccessView?.let { view ->
      couponSuccessDialog = AlertDialog.Builder(context).setView(view).create().also {
        // The OK button dismisses through the field, which has been assigned by the time any click
        // can arrive.
        view.findViewById<Button>(R.id.buttonOk).setOnClickListener {
          couponSuccessDialog.dismiss()
        }
      }
    }
  }

  /**
   * A tapped row index is mapped to an InquiryType by the adapter and handled in
   * handleInquiryType.
   */
  private fun setupInquiryDialog(context: Context) {
    inquiryDialog = AlertDialog.Builder(context)
		.setTitle(R.string.inquiry)
        .setAdapter(inquiryAdapter) { dialog, which -> handleInquiryType(inquiryAdapter.getType(which))
        }.create()
  }

  private fun setupLogoutDialog(context: Context) {
    // The positive button runs logoutClickListener; cancel only dismisses.
    logoutDialog = AlertDialog.Builder(context)
      .setTitle(R.string.settings_logout_title)
      .setMessage(R.string.settings_logout_message)
      .setPositiveButton(android.R.string.ok, logoutClickListener)
      .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
      .create()
  }

  private fun setupMenuClicks() {
    // Uses an RxBinding click stream held in disposables; the other rows use plain click
    // listeners.
    requireView().findViewById<MenuTitleView>(R.id.btnUser).clicks()
        .subscribeBy(onNext = {
          openPurchase()
        }).disposedBy(disposables)

    requireView().findViewById<MenuTitleView>(R.id.btnPurchaseHistory).setOnClickListener {
      start(PurchaseHistoryActivity::class)
    }

    requireView().findViewById<MenuTitleView>(R.id.btnCoupon).setOnClickListener {
      couponDialog.show()
    }

    requireView().findViewById<MenuTitleView>(R.id.btnNickName).setOnClickListener {
      changeNicknameDialog.show()
    }

    // The notice and help center rows both resolve a URL asynchronously and pass it to
    // HelpCenterActivity under the same key_help_center_url key.
    requireView().findViewById<MenuTitleView>(R.id.btnNotice).setOnClickListener {
      context?.let { context ->
        context.loadNoticeUrl().subscribe({
          val bundle = bundleOf("key_help_center_url" to it)
          start(HelpCenterActivity::class, bundle)
        }, bug::post)
      }
    }

    requireView().findViewById<MenuTitleView>(R.id.btnHelpCenter).setOnClickListener {
      context?.let { context ->
        context.loadHelpCenterUrl().subscribe({
          val bundle = bundleOf("key_help_center_url" to it)
          start(HelpCenterActivity::class, bundle)
        }, bug::post)
      }
    }

    requireView().findViewById<MenuTitleView>(R.id.btnLogout).setOnClickListener {
      showLogoutDialog()
    }

    requireView().findViewById<MenuTitleView>(R.id.btnFaq).setOnClickListener {
      start(FaqActivity::class)
    }

    requireView().findViewById<MenuTitleView>(R.id.btnInquiry).setOnClickListener {
      inquiryDialog.show()
    }

    requireView().findViewById<MenuTitleView>(R.id.btnProfile).setOnClickListener {
      openProfile()
    }

    requireView().findViewById<MenuTitleView>(R.id.btnTerms).setOnClickListener {
      browse(termsUrl)
    }

    requireView().findViewById<MenuTitleView>(R.id.btnPrivacyAgreement).setOnClickListener {
      browse(privacyUrl)
    }

    requireView().findViewById<MenuTitleView>(R.id.btnSignUp).setOnClickListener {
      start(SignBeforeActivity::class)
    }

    // Each tap subscribes to getUser, formats the user's pk into the certify_toeic_score_url
    // template and opens it; each user emission opens the browser again.
    requireView().findViewById<MenuTitleView>(R.id.btnCertifyToeicScore).setOnClickListener {
      viewModel.getUser().map(User::pk).map {
        getString(R.string.certify_toeic_score_url).format(it)
      }.observeOnMainThread().subscribeBy(onNext = {
        browse(it)
      }, onError = bug::post).disposedBy(disposables)
    }
  }

  private fun showLogoutDialog() {
    // Skips show() while the dialog is already up, so repeated taps cannot stack it.
    if (logoutDialog.isShowing.not()) {
      logoutDialog.show()
    }
  }

  private fun logout() {
    // deleteSession emits progress states: the loading flag drives the spinner, and only once
    // isUserDeleted is true are the preferences cleared and the sign-in flow started.
    viewModel.deleteSession().observeOnMainThread()
        .subscribeBy(onNext = {
          requireView().findViewById<LoadingView>(R.id.viewLoading)
              .toggleVisibility(it.loading)
          if (it.isUserDeleted) {
            PreferenceCleaner.clear(pref)
            onLoggedOut()
          }
        }, onError = bug::post).disposedBy(disposables)
  }

  private fun dismissDialogs() {
    // changeNicknameDialog is lazy, so reading its isShowing here builds it if it was never
    // opened.
    if (logoutDialog.isShowing) logoutDialog.dismiss()
    if (inquiryDialog.isShowing) inquiryDialog.dismiss()
    if (couponDialog.isShowing) couponDialog.dismiss()
    if (couponSuccessDialog.isShowing) couponSuccessDialog.dismiss()
    if (changeNicknameDialog.isShowing) changeNicknameDialog.dismiss()
  }

  private fun openPurchase() {
    start(PurchaseActivity::class)
  }

  /**
   * Starts SignBeforeActivity first; when the host is a BaseActivity it then closes every activity
   * and finishes itself, which leaves the sign-in screen on top.
   */
  private fun onLoggedOut() {
    activity?.let {
      start(SignBeforeActivity::class)
      if (it is BaseActivity) {
        it.closeAllActivities()
        it.finish()
      }
    }
  }

  /**
   * textChanges emits the current text on subscribe, and skip(1) drops that, so validation runs
   * only after the user edits. switchMap drops a pending validation when newer text arrives. A
   * code in STATUS_2XX marks the coupon valid, and any other code goes to showCouponError.
   */
  private fun bindCouponInput() {
    couponView?.let { v ->
      v.findViewById<TextInputEditText>(R.id.etCouponCode).textChanges()
          .skip(1)
          .switchMap {
            viewModel.validateCoupon(it.toString())
          }.observeOnMainThread().subscribe { a ->
            (a.code).let {
              if (it in STATUS_2XX) {
                showCouponValid()
              } else {
                showCouponError(a)
              }
            }
          }.disposedBy(disposables)
    }
  }

  /**
   * Reuses the error slot for a positive message with the valid style and enables the apply
   * button.
   */
  private fun showCouponValid() {
    couponView?.let {
      it.findViewById<TextInputLayout>(R.id.couponCodeContainer).apply {
        setErrorTextAppearance(R.style.valid_appearance)
        error = getString(R.string.coupon_valid_desc)
      }
      it.findViewById<TextInputEditText>(R.id.etCouponCode).apply {
        setTextColor(it.context.getCompatColor(R.color.torvero_gray_600))
      }
      it.findViewById<TextView>(R.id.applyCouponButton).apply {
        isEnabled = true
      }
    }
  }

  /**
   * A server error shows its messages and returns early. A non-empty code that is not valid shows
   * the format hint and disables apply. An empty code or a valid flag clears the error and hides
   * the keyboard.
   */
  private fun showCouponError(a: SettingsViewModel.Data) {
    couponView?.let {
      // A null coupon code is treated as empty.
      val couponCode = a.couponCode ?: ""
      if (a.error != null) {
        couponView?.findViewById<TextInputLayout>(R.id.couponCodeContainer)?.apply {
          a.error?.let {
            error = it.messages
          }
        }
        return
      }

      if (couponCode.isNotEmpty() && a.isCouponValid.not()) {
        it.findViewById<TextInputLayout>(R.id.couponCodeContainer).setErrorTextAppearance(R.style.invalid_appearance)
        it.findViewById<TextInputLayout>(R.id.couponCodeContainer).error = getString(
          R.string.coupon_code_format)
        it.findViewById<TextView>(R.id.applyCouponButton).isEnabled = false
      } else {
        it.findViewById<TextInputLayout>(R.id.couponCodeContainer).error = ""
        it.findViewById<TextInputEditText>(R.id.etCouponCode).run {
          hideKeyboard(windowToken)
        }
      }
    }
  }

  @SuppressLint("CheckResult")
  private fun handleInquiryType(type: InquiryType) {
    // A REFUND inquiry outside AppConfig.isJapan() opens the refund_url template with the user's
    // pk. Every other inquiry loads the user's info first and then hands it to showInquiry.
    if (AppConfig.isJapan().not() && type == InquiryType.REFUND) {
      viewModel.getUser().subscribe({ user ->
        val url = getString(R.string.refund_url).format(user.pk)
        browse(url)
      }, {
        bug.post(it)
      }).disposedBy(disposables)
      return
    }
    viewModel.loadMyInfo()
      .observeOnMainThread()
      .subscribe({
        context?.let { context ->
          showInquiry(context, type, it)
        }
      }, {
        it.printStackTrace()
        bug.post(it)
      }).disposedBy(disposables)
  }

  /**
   * throttleFirst(500 ms) drops repeated taps; for example, taps at 0 ms and 300 ms trigger one
   * request. The loading view is shown, and switchMap sends the current text to applyCoupon.
   * shareReplay(1) lets both subscribers below share one request: on code 201 one updates the
   * user's level, and the other hides the spinner, clears the field, closes the dialog and shows
   * success.
   */
  private fun bindApplyCoupon(applyCouponButton: TextView, etCouponCode: TextInputEditText) {
    applyCouponButton.clicks()
        .throttleFirst(500L, TimeUnit.MILLISECONDS)
        .doOnNext {
          couponView?.findViewById<LoadingView>(R.id.loadingView)?.show()
        }
        .switchMap {
          viewModel.applyCoupon(etCouponCode.text.toString())
        }.shareReplay(1)
        .apply {
          // Turns the shared stream into a Flowable with a buffer so it can be flatMapped into
          // updateUser.
          this.toFlowable(BackpressureStrategy.BUFFER)
            .filter {
              it.code == 201
            }.flatMap {
              viewModel.updateUser(it.level)
            }.subscribe().disposedBy(disposables)
        }.observeOnMainThread()
        .subscribe({ a ->
          val code = a.code
          couponView?.findViewById<LoadingView>(R.id.loadingView)?.hide()
          if (code == 201) {
            etCouponCode.setText("")
            couponDialog.dismiss()
            showCouponSuccess(a.level)
          }
        }, {
          couponView?.findViewById<LoadingView>(R.id.loadingView)?.hide()
          it.printStackTrace()
          bug.post(it)
        }).disposedBy(disposables)
  }

  /**
   * The coupon type is lowercased before it is compared with
   * PaymentLevel.CouponType.LG_COUPON.toString(), so a match needs that string to be lowercase
   * too.
   */
  private fun showCouponSuccess(level: PaymentLevel) {
    val couponType = level.couponType.toLowerCase()

    if (couponType == PaymentLevel.CouponType.LG_COUPON.toString()) {
      showCouponImage()
    }

    couponSuccessDialog.show()
  }

  private fun showCouponImage() {
    couponSuccessView?.let {
      // Reveals the header image in the success view; nothing in this class hides it again.
      it.find<ImageView>(R.id.ivHeader)?.visible()
    }
  }

  private fun openProfile() {
    startActivity(Intent(context, ProfileActivity::class.java))
  }

  @SuppressLint("CheckResult")
  private fun applyChangedNickname(dialog: EditTextDialog) {
    // Empty text is filtered out, so a blank submit does nothing and the dialog stays open. On
    // success the keyboard is hidden, the field is cleared and the dialog is dismissed.
    Flowable.just(dialog.getText())
        .throttleFirst(1000, TimeUnit.MILLISECONDS)
        .filter {
          it.isNotEmpty()
        }
        .switchMap {
          viewModel.changeNickname(it)
        }.observeOnMainThread()
        .subscribe({
          hideKeyboard(dialog.view.windowToken)
          dialog.editText?.setText("")
          dialog.dismiss()
        }, {
          it.printStackTrace()
          bug.post(it)
        }).disposedBy(disposables)
  }
}
