package co.torvero.vida.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.IdRes
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.core.view.GravityCompat
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import co.torvero.vida.analytics.TickingTimer
import co.torvero.vida.analytics.getCurrentTimeMillis
import co.torvero.vida.analytics.oneSignalId
import co.torvero.vida.app.AppConfig
import co.torvero.vida.app.VidaApp
import co.torvero.vida.binding.MainNavHeaderBinding
import co.torvero.vida.binding.MainNavMenuBinding
import co.torvero.vida.home.viewmodel.SmartCurationFragment
import co.torvero.vida.main.diagnosis.StudyFragment
import co.torvero.vida.main.event.FriendsInvitationActivity
import co.torvero.vida.main.note.NoteFragment
import co.torvero.vida.main.route.Route
import co.torvero.vida.main.route.RouteResolver
import co.torvero.vida.main.specialoffer.SpecialOfferFragment
import co.torvero.vida.main.voca.VocaFragment
import co.torvero.vida.model.action.Action
import co.torvero.vida.model.student.StudentData
import co.torvero.vida.payment.PurchaseActivity
import co.torvero.vida.settings.SettingsFragment
import co.torvero.vida.settings.event.EventFragment
import co.torvero.vida.util.disposedBy
import co.torvero.vida.util.observeOnMainThread
import co.torvero.vida.util.set
import co.torvero.vida.util.start
import co.torvero.vida.util.subscribeOnIoThread
import co.torvero.vida.util.toast
import co.torvero.vida.util.trackEvent
import co.torvero.vida.util.tutor
import co.torvero.vida.viewmodel.AppViewModelFactory
import co.torvero.vida.viewmodel.AuthGateActivity
import co.torvero.vida.viewmodel.DoubleBackPressHandler
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import common.android.ext.lifecycle.observe
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import ooo.langoo.santatoeic.R
import org.json.JSONObject

/**
 * The main screen: a drawer whose seven menu items swap the fragment in R.id.container, with the
 * tutor drawn over the content. The content appears only once the auth gate has let the user in.
 */
class MainActivity : AuthGateActivity() {
    @Inject lateinit var vmf: AppViewModelFactory
    @Inject lateinit var fbConfig: FirebaseRemoteConfig
    @Inject lateinit var studentStream: BehaviorSubject<StudentData>
    @Inject lateinit var actions: PublishSubject<Action>

    private val vm by lazy { ViewModelProviders.of(this, vmf).get(MainViewModel::class.java) }

    private val drawerLayout by lazy { findViewById<DrawerLayout>(R.id.drawerLayout) }
    private lateinit var navHeader: MainNavHeaderBinding
    private lateinit var navMenu: MainNavMenuBinding

    /**
     * Menu items in drawer order; the one whose id is vm.selectedNavItem is shown selected.
     */
    private val navMenus by lazy {
        listOf(navMenu.menuStudy, navMenu.menuFola, navMenu.menuMyNote, navMenu.menuVoca,
            navMenu.menuSpecialOffer, navMenu.menuEvent, navMenu.menuSettings)
    }

    private var drawerToggle: ActionBarDrawerToggle? = null
    private var timeAttackTimer: TickingTimer? = null

    private val handleDoubleBackPressed by DoubleBackPressHandler()

    override fun inject() {
        VidaApp.appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setupNavView()
        observeNavHeader()
        fbConfig.fetchAndActivate()

        actions.subscribe({ doAction(it) }, { }, { }).disposedBy(disposables)

        // The gate answers asynchronously, after this subscription is in place. A restored
        // activity keeps its fragment; a new one shows the deep link's tab, else the selected one.
        authChecked.take(1).subscribe {
            if (savedInstanceState == null) {
                route(intent.data)
                if (currentFragment() == null) showNavItem(vm.selectedNavItem)
                handleExtras(intent)
            } else {
                selectNavMenu(vm.selectedNavItem)
            }
            loadUser()
            vm.getNavViewHeaderState()
            loadShareData()
            postOneSignalId()
        }.disposedBy(disposables)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        route(intent.data)
        handleExtras(intent)
    }

    override fun onDestroy() {
        timeAttackTimer?.cancel()
        super.onDestroy()
    }

    override fun onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            handleDoubleBackPressed()
        }
    }

    /**
     * Makes the toolbar of the shown fragment this activity's action bar, so the fragment's options
     * menu appears on it, and lets its navigation icon open the drawer.
     */
    fun setNavDrawer(toolbar: Toolbar) {
        setSupportActionBar(toolbar)

        drawerToggle?.let { drawerLayout.removeDrawerListener(it) }
        drawerToggle = ActionBarDrawerToggle(this, drawerLayout, toolbar,
            R.string.shell_drawer_open, R.string.shell_drawer_close).also {
            drawerLayout.addDrawerListener(it)
            it.syncState()
        }
    }

    private fun setupNavView() {
        val navView = findViewById<LinearLayout>(R.id.navView)
        val inflater = LayoutInflater.from(this)

        navHeader = DataBindingUtil.inflate(inflater, R.layout.layout_main_nav_header, navView, true)
        navHeader.lifecycleOwner = this
        navHeader.setVm(vm)
        navHeader.layoutDescription.setOnClickListener { onClickNavHeader() }

        navMenu = DataBindingUtil.inflate(inflater, R.layout.layout_main_nav_menu, navView, true)
        navMenu.lifecycleOwner = this
        navMenu.setVm(vm)
        navMenus.forEach { menu ->
            menu.setOnClickListener { showNavItem(menu.id) }
        }
    }

    // A time-attack header counts down to its limit, and the header falls back to the default
    // one when the time is up.
    private fun observeNavHeader() {
        observe(this, vm.navHeader) { header ->
            timeAttackTimer?.cancel()
            if (header is MainViewModel.NavHeader.TimeAttack) {
                timeAttackTimer = TickingTimer(header.limit - getCurrentTimeMillis(), 1000L,
                    { (hours, minutes, seconds, milliseconds) ->
                        vm.updateTick(String.format(getString(R.string.contdown_in_milliseconds),
                            hours, minutes, seconds, milliseconds))
                    },
                    { vm.finishTimeAttack() }
                ).apply { start() }
            }
        }
    }

    /**
     * A time-attack or collaboration header leads to the purchase screen; the default header
     * invites friends through Kakao, which the Japanese edition does not use.
     */
    private fun onClickNavHeader() {
        when (vm.navHeader.value) {
            is MainViewModel.NavHeader.TimeAttack,
            is MainViewModel.NavHeader.CollaboItem -> start(PurchaseActivity::class)
            is MainViewModel.NavHeader.Default -> if (!AppConfig.isJapan()) {
                start(FriendsInvitationActivity::class,
                    bundleOf(FriendsInvitationActivity.KEY_SHARE_DATA to vm.kakaoShare))
            }
            else -> return
        }
        drawerLayout.closeDrawer(GravityCompat.START)
    }

    /**
     * Selecting the shown item again scrolls its content to the top instead of replacing it. The
     * tutor is hidden on a switch; the new fragment shows it again if it uses it.
     */
    private fun showNavItem(@IdRes id: Int) {
        val current = currentFragment()
        if (id == vm.selectedNavItem && current != null) {
            current.onScrollToTop()
        } else {
            vm.selectedNavItem = id
            tutor?.hide()
            set(fragmentOf(id))
        }
        selectNavMenu(id)
        drawerLayout.closeDrawer(GravityCompat.START)
    }

    // Deep links and actions only switch tabs; they never count as selecting the shown one again.
    private fun switchNavItem(@IdRes id: Int) {
        if (id != vm.selectedNavItem || currentFragment() == null) showNavItem(id)
    }

    private fun selectNavMenu(@IdRes id: Int) {
        navMenus.forEach { it.select(it.id == id) }
    }

    private fun fragmentOf(@IdRes id: Int): Fragment = when (id) {
        navMenu.menuFola.id -> SmartCurationFragment()
        navMenu.menuMyNote.id -> NoteFragment()
        navMenu.menuVoca.id -> VocaFragment()
        navMenu.menuSpecialOffer.id -> SpecialOfferFragment()
        navMenu.menuEvent.id -> EventFragment.newInstance()
        navMenu.menuSettings.id -> SettingsFragment()
        else -> StudyFragment()
    }

    /**
     * A main route opens the study tab on its part (page 0 is the diagnosis) and, with refresh,
     * asks that page to reload. Pricing opens the purchase screen over the current tab.
     */
    private fun route(data: Uri?) {
        val route by RouteResolver(data)

        when (route) {
            is Route.MainRoute -> {
                val mainRoute = route as Route.MainRoute
                val part = mainRoute.type.ordinal
                if (mainRoute.type != Route.MainRoute.MainSection.ALL) {
                    pref.getInteger("key_study_last_part").set(part)
                }
                switchNavItem(navMenu.menuStudy.id)
                if (mainRoute.shouldRefresh) {
                    actions.onNext(Action.Refresh(part))
                }
            }
            Route.MyNoteRoute -> switchNavItem(navMenu.menuMyNote.id)
            Route.CurationRoute -> switchNavItem(navMenu.menuFola.id)
            Route.SettingsRoute -> switchNavItem(navMenu.menuSettings.id)
            Route.SpecialOfferRoute -> switchNavItem(navMenu.menuSpecialOffer.id)
            Route.PricingRoute -> start(PurchaseActivity::class)
            Route.NotFoundRoute -> Unit
        }
    }

    // Payment screens come back here with key_success_payment, notifications with
    // key_click_notification.
    private fun handleExtras(intent: Intent) {
        if (intent.getBooleanExtra(KEY_SUCCESS_PAYMENT, false)) {
            toast(R.string.shell_payment_success)
        }
        if (intent.getBooleanExtra(KEY_CLICK_NOTIFICATION, false)) {
            mixpanel?.trackEvent(EVENT_CLICK_NOTIFICATION, JSONObject())
        }
    }

    private fun doAction(action: Action) {
        // The action arrives while a paper screen covers this one, so the switch waits until this
        // screen is resumed and may change its fragments again.
        if (action is Action.ShowDiagnosisTab) {
            lifecycleScope.launchWhenResumed { switchNavItem(navMenu.menuStudy.id) }
        }
    }

    // The student from the server is published to the app and saved as the local user.
    private fun loadUser() {
        vm.getUser()
            .subscribeOn(Schedulers.io())
            .flatMapPublisher { result ->
                result?.let {
                    studentStream.onNext(it.data)
                    vm.updateUserInfo(it)
                } ?: Flowable.empty()
            }
            .subscribe({ }, bug::post)
            .disposedBy(disposables)
    }

    private fun loadShareData() {
        if (AppConfig.isJapan()) return

        vm.getShareDataWith("kakao")
            .subscribeOnIoThread()
            .observeOnMainThread()
            .subscribe({ vm.kakaoShare = it.getKakao() }, bug::post)
            .disposedBy(disposables)
    }

    // The push id is posted once; later starts see it as updated and skip the request.
    private fun postOneSignalId() {
        vm.isOneSignalIdUpdated()
            .subscribeOnIoThread()
            .filter { updated -> !updated }
            .flatMapSingleElement { vm.postOneSignalId(oneSignalId) }
            .subscribe({ if (it.code == 201) vm.saveOneSignalIdUpdated() }, bug::post)
            .disposedBy(disposables)
    }

    companion object {
        const val KEY_SUCCESS_PAYMENT = "key_success_payment"
        const val KEY_CLICK_NOTIFICATION = "key_click_notification"
        private const val EVENT_CLICK_NOTIFICATION = "click_notification"
    }
}
