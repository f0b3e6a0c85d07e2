/*
 * Hosts the study screen: a tabbed pager of study parts, a purchase item in the toolbar, and the
 * tutor messages (triggers) for the page on screen. onCreate injects dependencies and starts
 * watching tutor state. onViewCreated sets up the toolbar, loading overlay and pager. The page
 * index is kept in RxSharedPreferences and two-way bound to the pager. Settling on a page asks the
 * tutor view model for that page's triggers, and a successful tutor state shows the first one.
 * Button presses on a trigger go to triggerActionHandler, which moves the pager, opens screens or
 * clicks into part fragments. Subscriptions go into disposables, and the countdown timer lives in
 * eventTimer.
 */
package co.torvero.vida.main.diagnosis

import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import co.torvero.vida.analytics.TickingTimer
import co.torvero.vida.analytics.jsonOf
import co.torvero.vida.app.VidaApp
import co.torvero.vida.viewmodel.AppViewModelFactory
import co.torvero.vida.viewmodel.BaseFragment
import co.torvero.vida.bug.Bug
import co.torvero.vida.consumption.ConsumptionType
import co.torvero.vida.db.entity.User
import co.torvero.vida.history.PurchaseHistoryActivity
import co.torvero.vida.main.MainActivity
import co.torvero.vida.model.action.Action
import co.torvero.vida.model.offer.Offer
import co.torvero.vida.model.payment.PaymentLevel
import co.torvero.vida.model.trigger.v2.CustomData
import co.torvero.vida.model.trigger.v2.Trigger
import co.torvero.vida.model.trigger.v2.Trigger.Action.Type.*
import co.torvero.vida.model.trigger.v2.Trigger.Type.*
import co.torvero.vida.paper.PaperActivity
import co.torvero.vida.payment.PurchaseActivity
import co.torvero.vida.tutor.TutorViewModel
import co.torvero.vida.tutor.showAiMessage
import co.torvero.vida.util.CountDownUnit
import co.torvero.vida.util.browse
import co.torvero.vida.util.disposedBy
import co.torvero.vida.util.find
import co.torvero.vida.util.gray500
import co.torvero.vida.util.observeOnMainThread
import co.torvero.vida.util.postDelayed
import co.torvero.vida.util.setRidimalistFont
import co.torvero.vida.util.showWebViewWith
import co.torvero.vida.util.start
import co.torvero.vida.util.startMainActivity
import co.torvero.vida.util.toggleVisibility
import co.torvero.vida.util.tutor
import co.torvero.vida.util.white
import co.torvero.vida.web.ButtonType
import co.torvero.vida.web.WebActivity
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding2.support.v4.view.pageSelections
import common.android.ext.lifecycle.observe
import common.android.ext.view.setOverlayToolbar
import io.reactivex.Flowable
import java.util.NoSuchElementException
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_study.*
import kotlinx.coroutines.launch
import ooo.langoo.santatoeic.R

class StudyFragment : BaseFragment() {

    /**
     * PRIVATE VARS
     */

    private val tutorViewModel by lazy { ViewModelProviders.of(this, vmf)[TutorViewModel::class.java] }

    /**
     * Built with the injected vmf, so it must not be read before injection in onCreate.
     */
    private val studyViewModel by lazy { ViewModelProviders.of(this, vmf)[StudyViewModel::class.java] }
    /**
     * Created on first use in startPagerSetup, after the view exists, when activity is set.
     */
    private val studyPartAdapter by lazy { PartPagerAdapter(activity!!, childFragmentManager) }

    private val fadeInAnim by lazy { AnimationUtils.loadAnimation(context, R.anim.alpha_0_to_1) }

    /**
     * The countdown shown in the menu for free-pass users. It is cancelled before every re-render
     * and in onDestroyView, so at most one timer writes to the label.
     */
    private var eventTimer: TickingTimer? = null

    /**
     * INJECTED VARS
     */

    @Inject lateinit var actions: io.reactivex.subjects.PublishSubject<Action>
    /**
     * startAdaptiveOffer pushes a single-offer list here just before it opens PaperActivity.
     */
    @Inject lateinit var offersStream: io.reactivex.subjects.BehaviorSubject<List<Offer>>
    @Inject lateinit var vmf: AppViewModelFactory
    @Inject lateinit var pref: RxSharedPreferences
    @Inject lateinit var bug: Bug

    /**
     *  LIFECYCLE CALLBACKS
     */

    private var menu: Menu? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before observeTutorState, since tutorViewModel's lazy init reads
        // vmf.
        VidaApp.appComponent.inject(this)
        setHasOptionsMenu(true)

        observeTutorState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.let { activity ->
            if (activity is MainActivity) {
                activity.setNavDrawer(studyToolbar)
                studyToolbar.setRidimalistFont()
            }
            // The overlay stays up until a trigger action of type UPDATE_USER_LEVEL calls
            // showLoadingView or the screen is rebuilt.
            showLoadingOverlay()
            startPagerSetup()

            // Of the actions on this stream, only ShowDiagnosisTab is acted on (see doAction).
            actions.subscribe({ doAction(it) }, { }, { }).disposedBy(disposables)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Kept so toggleMenuPurchase can find the purchase item later, from timer callbacks.
        this.menu = menu
        inflater.inflate(R.menu.menu_main, menu)
        val item = menu.findItem(R.id.purchase)
        // Hidden until the first user emission reaches renderMenuPurchase, which shows it with a
        // fade.
        item.isVisible = false
        bindMenuPurchase(item)
    }

    override fun onDestroyView() {
        cancelEventTimer()
        super.onDestroyView()
    }

    override fun onScrollToTop() {
        // Passes the scroll request to whichever page fragment is current.
        getFragmentAt(studyViewPager.currentItem).onScrollToTop()
    }

    override val layoutId: Int = R.layout.fragment_study

    /**
     * Shows the first delayed trigger matching [predicate] and drops it from the pending list.
     */
    fun showDelayedAiMessage(predicate: (Trigger) -> Boolean): Boolean =
        tutorViewModel.success?.let { success ->
            success.delayedTriggers?.let { triggers ->
                triggers.firstOrNull(predicate)?.let {
                    (triggers as MutableList<Trigger>).remove(it)
                    // Removing the trigger first means a later call with the same predicate finds
                    // the next match. The cast needs the list held by success to be mutable. The
                    // function returns false when there is no success state, no delayed list or no
                    // match.
                    showTrigger(it)
                    true
                } ?: false
            } ?: false
        } ?: false

    private fun loadTriggersAt(pos: Int) {
        loadTriggersForFragment(getFragmentAt(pos))
    }

    internal fun loadTriggers(fragment: StudyPartFragment) {
        loadFragmentTriggers(fragment)
    }

    /**
     *  Listeners
     */

    private fun bindMenuPurchase(item: MenuItem) {
        // throttleFirst keeps the first user in each 500 ms window. For example, emissions at 0,
        // 200 and 600 ms render at 0 and 600. The flatMap pairs each user with the same menu item.
        studyViewModel.user
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .flatMap({ Flowable.just(item) }, { user: User, menuItem: MenuItem -> user to menuItem })
            .observeOnMainThread()
            .subscribe(
                { renderMenuPurchase(it) },
                { bug.post(it) },
                {}
            ).disposedBy(disposables)
    }

    /**
     * Used only in the paid branch; it opens the purchase history rather than the store.
     */
    private val purchaseClickHandler: (View) -> Unit = { start<PurchaseHistoryActivity>() }

    /**
     * PRIVATE FUNCS
     */

    private fun renderMenuPurchase(pair: Pair<User, MenuItem>) {
        // Each render may start a new timer in the free-pass branch, so the old one is stopped
        // first.
        cancelEventTimer()
        val (user, menuItem) = pair
        val actionView = menuItem.actionView
        val freePass = user.isFreePass
        val paid = user.isPaid

        when {
            // freePass is tested before paid, so a user with both flags gets the countdown and the
            // store action, not the history link.
            freePass -> {
                toggleMenuPurchase(false)
                startEventTimer(user.level)
                actionView.setOnClickListener { openPurchase() }
            }
            paid -> {
                toggleMenuPurchase(false)
                actionView.findViewById<TextView>(R.id.tvMenuPurchase)?.text =
                    getString(R.string.option_menu_purchase_paid)
                actionView.setOnClickListener(purchaseClickHandler)
            }
            else -> {
                toggleMenuPurchase(true)
                actionView.setOnClickListener { openPurchase() }
            }
        }

        // Clearing first makes the fade replay on every render, not only the first.
        actionView.clearAnimation()
        actionView.startAnimation(fadeInAnim)
        menuItem.isVisible = true
    }

    private fun startEventTimer(level: PaymentLevel) {
        // The tick handler rewrites the menu label and the finish handler switches back to the
        // store icon.
        val timer = TickingTimer(level.limitToExpiration, 1000L, eventTimerTickHandler, eventTimerFinishHandler)
        timer.start()
        eventTimer = timer
    }

    /**
     * Shows the store icon when [showStore] is true, otherwise the purchase text.
     */
    private fun toggleMenuPurchase(showStore: Boolean) {
        // Does nothing before onCreateOptionsMenu has stored the menu.
        menu?.findItem(R.id.purchase)?.actionView?.let { actionView ->
            actionView.findViewById<ImageView>(R.id.ivStore).toggleVisibility(showStore)
            actionView.findViewById<TextView>(R.id.tvMenuPurchase).toggleVisibility(!showStore)
        }
    }

    private fun doAction(action: Action) {
        if (action is Action.ShowDiagnosisTab) {
            resetPartsAndPager()
        }
    }

    private fun openPurchase() {
        start<PurchaseActivity>()
    }

    private fun showLoadingOverlay() {
        context?.let { ctx ->
            setOverlayToolbar(loadingView, ctx)
        }
    }

    /**
     * The setup runs in a coroutine. The stored index defaults to 0, so a first launch opens the
     * first page.
     */
    private fun startPagerSetup() = launch {
        val lastPart = pref.getInteger("key_study_last_part", 0)

        val pager = studyViewPager
        pager.adapter = studyPartAdapter
        setupTabs()
        pager.currentItem = lastPart.get() ?: 0

        // Because of the debounce, only a page held for 500 ms is saved and has its triggers
        // loaded. Swiping 0→1→2 within that time handles page 2 alone.
        pager.pageSelections()
            .debounce(500, TimeUnit.MILLISECONDS)
            .observeOnMainThread()
            .subscribe(
                {
                    onPageSelected(it)
                    loadTriggersAt(it)
                },
                { it.printStackTrace() },
                {}
            ).disposedBy(disposables)

        // The preference emits its current value and every later write, so writes from anywhere
        // move the pager. The tutor message is hidden before each move.
        lastPart.asObservable()
            .observeOnMainThread()
            .subscribe(
                {
                    tutor?.hideMessage(false)
                    pager.currentItem = it
                },
                { it.printStackTrace() },
                {}
            ).disposedBy(disposables)
    }

    fun onPageSelected(position: Int) {
        // The write feeds back through the lastPart subscription in startPagerSetup.
        pref.getInteger("key_study_last_part").set(position)
    }

    private fun setupTabs() {
        studyTabs.setupWithViewPager(studyViewPager)

        studyTabs.run {
            // give every tab its custom view and its initial selection look
            (0..studyTabs.tabCount).map { getTabAt(it) }
                .forEachIndexed { index, it ->
                    it?.apply {
                        customView = studyPartAdapter.getTabView(index, isUserPaid())

                        // The listener is added only after this loop, so the first
                        // selected/unselected look is applied by hand here.
                        if (isSelected) tabSelectionListener.onTabSelected(this)
                        else tabSelectionListener.onTabUnselected(this)
                    }
                }
            addOnTabSelectedListener(tabSelectionListener)
        }
    }

    private fun isUserPaid(): Boolean {
        return try {
            // Blocks until the user stream emits. If the stream completes empty, blockingFirst
            // throws NoSuchElementException and the tab is built as unpaid.
            studyViewModel.user.blockingFirst().isPaid
        } catch (e: NoSuchElementException) {
            false
        }
    }

    private val tabSelectionListener = object : TabLayout.OnTabSelectedListener {

        override fun onTabReselected(tab: TabLayout.Tab?) {
            // do nothing
        }

        // Unselected tabs get the gray lock and gray title; selected tabs get the white lock and
        // white title.
        override fun onTabUnselected(tab: TabLayout.Tab?) {
            tab?.customView?.let {
                it.find<ImageView>(R.id.ivIcon)?.setImageResource(R.drawable.ic_lock_gray_16dp)
                it.find<TextView>(R.id.tvTitle)?.setTextColor(it.context.gray500)
            }
        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
            tab?.customView?.let {
                it.find<ImageView>(R.id.ivIcon)?.setImageResource(R.drawable.ic_lock_white_16dp)
                it.find<TextView>(R.id.tvTitle)?.setTextColor(it.context.white)
            }
        }
    }

    private fun showLoadingView() {
        loadingView?.show(true)
    }

    private fun observeTutorState() {
        // Bound to this fragment's lifecycle; errors are only reported through bug.
        observe(this, tutorViewModel.state) { state ->
            when (state) {
                is TutorViewModel.State.Success -> handleTutorSuccess(state)
                is TutorViewModel.State.Error -> bug.post(state.error)
            }
        }
    }

    private fun handleTutorSuccess(state: TutorViewModel.State.Success) {
        // A changed user level restarts MainActivity instead of showing any trigger.
        if (state.isUserLevelUpdated()) {
            restartMainActivity()
            return
        }

        // With no triggers, a default Trigger goes through showTrigger, so its type picks between
        // an AI message and tutor?.show().
        val trigger = state.triggers.firstOrNull() ?: Trigger()
        showTrigger(trigger)
    }

    private fun cancelEventTimer() {
        eventTimer?.cancel()
        eventTimer = null
    }

    /**
     * Destructures the CountDownUnit into hours, minutes and seconds and formats them into the
     * event-timer string. It goes through the fragment's view, so nothing is written once the view
     * is gone.
     */
    private val eventTimerTickHandler: ((CountDownUnit) -> Unit) by lazy {
        { (hours, minutes, seconds) ->
            view?.findViewById<TextView>(R.id.tvMenuPurchase)?.apply {
                text = String.format(getString(R.string.free_oneday_event_timer),
                    hours,
                    minutes,
                    seconds)
            }
        }
    }

    private val eventTimerFinishHandler by lazy { { toggleMenuPurchase(true) } }

    /**
     * Always lands on page 0. Coming from page 2, only the fragment at 1 reloads. From page 0 or
     * 1, both 0 and 1 reload. From page 3 or higher, nothing reloads.
     */
    private fun resetPartsAndPager() {
        val currItem = studyViewPager.currentItem
        studyViewPager.currentItem = 0

        when {
            currItem == 2 -> (getFragmentAt(1) as? StudyPartFragment)?.reload()
            currItem <= 1 -> {
                (getFragmentAt(0) as? StudyDiagnosisFragment)?.reload()
                (getFragmentAt(1) as? StudyPartFragment)?.reload()
            }
        }

        // Moving from 0 to 0 produces no page selection, so the debounced loader never runs and
        // triggers are loaded here directly.
        if (currItem == 0) {
            loadTriggersAt(0)
        }
    }

    private fun restartMainActivity() {
        activity?.finish()
        // CLEAR_TOP drops activities above an existing MainActivity, and the old one is finished
        // just before.
        context?.run { start<MainActivity>(FLAG_ACTIVITY_CLEAR_TOP) }
    }

    private fun showTrigger(trigger: Trigger) {
        // Only the listed types show a message wired to triggerActionHandler. Every other type
        // just shows the tutor.
        when (trigger.enumType) {
            NORMAL_MESSAGE,
            MESSAGE_WITH_LIMITED_TIME,
            DIAGNOSIS_WELCOME,
            DIAGNOSIS_END,
            DIAGNOSIS_OR_SPRINT,
            SPRINT_END,
            SPRINT_END_SIMPLE,
            DELAYED_STUDY,
            SCORE_CHANGED,
            SCORE_SUCCESS,
            MAIN_DEFAULT,
            COLLABO_PAYMENT_SUCCESS,
            PART1_STUDY_GUIDE,
            PART2_STUDY_GUIDE,
            PART3_STUDY_GUIDE,
            PART4_STUDY_GUIDE,
            PART5_STUDY_GUIDE,
            PART6_STUDY_GUIDE,
            PART7_STUDY_GUIDE,
            WELCOME_EVENT,
            WELCOME_EVENT_IMMINENT -> this.showAiMessage(trigger, triggerActionHandler)
            else -> tutor?.show()
        }
    }

    private fun loadFragmentTriggers(f: BaseFragment) {
        loadTriggersForFragment(f)
    }

    private fun handleMoveContext(action: Trigger.Action) {
        // A target equal to dpPage opens the store. A target listed in parts moves the pager. Any
        // other target is ignored.
        if (action.target == action.dpPage) {
            start<PurchaseActivity>()
        } else if (action.target in action.parts) {
            setPageFromTarget(action)
        }
    }

    private fun startSprint(action: Trigger.Action) {
        val currItem = studyViewPager.currentItem
        // setPageFromTarget returns the raw digit, so it is wrapped here to a page index. With 3
        // pages, current page 1 and target "part4": 4 % 3 = 1, so the delay is 0.
        val newItem = setPageFromTarget(action) % studyPartAdapter.count
        // This compares against the wrapped page index. The button is clicked at once only when
        // the pager does not move.
        val newItemDelay = if (currItem == newItem) 0L else 500L
        // When the page changes, the 500 ms wait gives the new page time to settle before its
        // buttonNewStudy is clicked.
        postDelayed(newItemDelay) {
            getFragmentAt(newItem).view?.find<AppCompatButton>(R.id.buttonNewStudy)
                ?.performClick()
        }
    }

    private fun showDiagnosis() {
        (studyViewPager.let { studyPartAdapter.instantiateItem(it, 0) } as StudyDiagnosisFragment).onDiagnosisClick()
    }

    private fun showWebView(action: Trigger.Action, customData: CustomData? = null) {
        context?.let { context ->
            showWebViewWith(
                context = context,
                extras = bundleOf(
                    WebActivity.KEY_WEBVIEW_TYPE to ButtonType.LINK.name,
                    WebActivity.KEY_WEBVIEW_URL to action.target,
                    WebActivity.KEY_BUTTON_DATA to customData?.button
                )
            )
        }
    }

    private fun openUri(action: Trigger.Action) {
        // The action target becomes the part after the scheme. MainActivity receives the URI
        // through startMainActivity.
        val uri = Uri.parse("santatoeic://${action.target}")
        activity?.let { activity ->
            activity.startMainActivity(uri)
        }
    }

    private fun openLink(action: Trigger.Action) {
        action.target?.let {
            browse(it)
        }
    }

    /**
     * Each action is first logged and reported to the view model as consumed, then routed by its
     * type. The trailing Unit makes the lambda return Unit whatever branch runs.
     */
    private val triggerActionHandler = { trigger: Trigger, action: Trigger.Action ->
        logTriggerAction(trigger, action.enumType)
        tutorViewModel.consumeTriggerAction(trigger, action.type)

        when (action.enumType) {
            START_DIAGNOSIS -> showDiagnosis()
            START_SPRINT -> startSprint(action)
            MOVE_CONTEXT -> handleMoveContext(action)
            START_ADAPTIVE_OFFER -> startAdaptiveOffer(action)
            SHOW_URL -> showWebView(action)
            SHOW_URL_WITH_BUTTON -> showWebView(action, trigger.customData)
            UPDATE_USER_LEVEL -> showLoadingView()
            OPEN_LINK -> openLink(action)
            URI -> openUri(action)
            else -> Unit
        }; Unit
    }

    private fun startAdaptiveOffer(action: Trigger.Action) {
        if (action.enumType != START_ADAPTIVE_OFFER) return

        // Works only when the current page is a part fragment and the target parses as an integer
        // offer id. The offer is published to offersStream before PaperActivity starts for that
        // part.
        getFragmentAt(studyViewPager.currentItem)
            .let { it as? StudyPartFragment }
            ?.let {
                action.target?.toIntOrNull()?.let { offer_id ->
                    offersStream.onNext(listOf(Offer(offer_id)))
                    start<PaperActivity>(
                        extras = bundleOf(
                            "key_part" to it.part,
                            "key_offer_id" to offer_id,
                            "key_analytics_role" to ConsumptionType.adaptive_offer
                        )
                    )
                }
            }
    }

    /**
     * Moves the pager to the part given by the last digit of the action target and returns that part.
     */
    private fun setPageFromTarget(action: Trigger.Action): Int {
        // Only the target's last character counts: "part3" gives 3, while a null, empty or
        // non-digit ending gives 0. With 4 pages, part 3 selects page 3, and part 6 would select
        // page 2.
        val part = action.target?.lastOrNull()?.toString()?.toIntOrNull() ?: 0
        val size = studyPartAdapter.count
        studyViewPager.currentItem = (part % size)
        return part
    }

    private fun logTriggerAction(trigger: Trigger, action: Trigger.Action.Type) {
        jsonOf(
            "type" to trigger.enumType,
            "title" to trigger.title
        )
    }

    private fun getFragmentAt(pos: Int): BaseFragment {
        // The adapter's fragment for that position, cast to BaseFragment; a non-BaseFragment
        // throws ClassCastException.
        return studyPartAdapter.getFragment(studyViewPager, pos) as BaseFragment
    }

    private fun loadTriggersForFragment(f: BaseFragment?) {
        if (f != null) {
            // The diagnosis page asks for "main". A part fragment with part 2 asks for "part2" and
            // "part2_sprint_start". Any other fragment still sends an empty array. A null fragment
            // sends no request at all.
            when (f) {
                is StudyDiagnosisFragment -> arrayOf("main")
                is StudyPartFragment -> {
                    val partCode = f.part
                    arrayOf("part$partCode", "part${partCode}_sprint_start")
                }
                else -> emptyArray()
            }.let { tutorViewModel.loadTriggerActions(it) }
        }
    }
}
