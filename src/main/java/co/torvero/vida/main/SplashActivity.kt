/*
 * Splash screen that starts attribution tracking, reads a token from an incoming dynamic link to
 * start the view model, and registers the device advertising id in the background. The view
 * model's state then picks the next screen. With no offer, or a completed one, it goes to main.
 * With a pending offer it goes to the touring intro. On an error or missing data it shows a
 * message and closes after a delay.
 */
package co.torvero.vida.main

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import co.torvero.vida.analytics.toJson
import co.torvero.vida.app.APPSFLYER_KEY
import co.torvero.vida.app.CURRENCY_KRW
import co.torvero.vida.app.VidaApp
import co.torvero.vida.bug.Bug
import co.torvero.vida.model.etc.AdIdState
import co.torvero.vida.model.offer.Offer
import co.torvero.vida.model.student.StudentData
import co.torvero.vida.repository.SantaRepository
import co.torvero.vida.touring.TouringIntroActivity
import co.torvero.vida.util.setTransparentStatusBar
import co.torvero.vida.util.start
import co.torvero.vida.util.toast
import co.torvero.vida.viewmodel.AppViewModelFactory
import co.torvero.vida.viewmodel.BaseActivity
import com.appsflyer.AppsFlyerLib
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.gson.Gson
import common.android.ext.lifecycle.observe
import com.f2prateek.rx.preferences2.RxSharedPreferences
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ooo.langoo.santatoeic.R

class SplashActivity : BaseActivity() {
    @Inject lateinit var bug: Bug
    @Inject lateinit var offerStream: BehaviorSubject<List<Offer>>
    @Inject lateinit var pref: RxSharedPreferences
    @Inject lateinit var repo: SantaRepository
    @Inject lateinit var studentStream: BehaviorSubject<StudentData>
    @Inject lateinit var vmf: AppViewModelFactory
    /**
     * Created lazily, so vmf must already be injected by the time onCreate first reads vm.
     */
    private val vm by lazy { ViewModelProviders.of(this, vmf).get(SplashViewModel::class.java) }
    override fun inject() {
        VidaApp.appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        setTransparentStatusBar()
        // Observation is set up before observeDynamicLink, whose callbacks are what call vm.init.
        observeViewModel()
        getAppsFlyerContext()
        observeDynamicLink()
        getAppInstanceId()
    }

    private fun observeViewModel() {
        observe(this, vm.state) { viewState ->
            when (viewState) {
                is SplashViewModel.ViewState.ReadyState -> {
                    val offer = viewState.offer
                    // A ready state that lacks either the offer or the student data is handled
                    // like an error.
                    if (offer == null) {
                        showMessageAndFinish(getString(R.string.error_please_try_again_later))
                        return@observe
                    }
                    val data = viewState.studentData
                    if (data == null) {
                        showMessageAndFinish(getString(R.string.error_please_try_again_later))
                        return@observe
                    }
                    // A completed offer skips the touring intro and goes straight to main.
                    if (offer.completed) {
                        goToMain()
                    } else {
                        onOfferReady(offer, data)
                    }
                }
                is SplashViewModel.ViewState.NoOfferState -> goToMain()
                is SplashViewModel.ViewState.ErrorState -> showMessageAndFinish(viewState.msg)
            }
        }
    }

    private fun getAppInstanceId() {
        // The blocking advertising id lookup runs on the IO dispatcher. Any failure is reported
        // and becomes an empty id, which the coroutine below treats as nothing to register.
        val adIdSingle = lifecycleScope.async(Dispatchers.IO) {
            try {
                AdvertisingIdClient.getAdvertisingIdInfo(this@SplashActivity).id
            } catch (e: Exception) {
                bug.post(e)
                ""
            }
        }
        lifecycleScope.launch {
            val adId = adIdSingle.await()
            if (adId.isEmpty()) {
                return@launch
            }

            var adIdState: AdIdState
            try {
                // The stored value is AdIdState as JSON. A missing or malformed value lands in the
                // catch and falls back to a default AdIdState.
                val prefValue = pref.getString("key_adid_registered").get()
                adIdState = Gson().fromJson(prefValue, AdIdState::class.java)
            } catch (e: Exception) {
                adIdState = AdIdState()
            }

            val (isRegistered, registeredAdId) = adIdState
            // Register when not registered yet or when the advertising id has changed
            if (!isRegistered || registeredAdId.isNotEmpty() && registeredAdId != adId) {
                // Registration happens only with a non-empty access token. The preference is
                // written only after registerAdId completes, so a failed call leaves the stored
                // state as it was, and the check runs again the next time this method runs.
                repo.loadAccessToken()
                        .filter { it.isNotEmpty() }
                        .flatMapCompletable {
                            repo
                                    .registerAdId(it, adId)
                                    .doOnComplete {
                                        pref
                                                .getString("key_adid_registered")
                                                .set(AdIdState(true, adId).toJson())
                                    }
                        }
                        .subscribe({}, bug::post)
            }
        }
    }

    private fun observeDynamicLink() {
        val dynamicLink = FirebaseDynamicLinks.getInstance().getDynamicLink(intent)

        // The device id stays empty when mixpanel is null or has no distinct id.
        var deviceId: String = ""
        val mp = mixpanel
        if (mp != null) {
            deviceId = mp.distinctId ?: ""
        }

        // A success with no link or no token parameter still calls vm.init, with an empty token.
        dynamicLink.addOnSuccessListener {
            var token: String = ""
            try {
                token = it?.link?.getQueryParameter("token") ?: ""
            } catch (e: Exception) {
                bug.post(e)
            }

            vm.init(token, deviceId)
        }.addOnFailureListener {
            // On failure the view model is still started, just without a token, so every outcome
            // initialises it.
            vm.init(distinctId = deviceId)
            bug.post(it)
        }
    }

    private fun goToMain() {
        start(MainActivity::class, Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        // Finishing removes the splash from the back stack.
        finish()
    }
    private fun getAppsFlyerContext() {
        val appsFlyer = AppsFlyerLib.getInstance()
        appsFlyer.startTracking(VidaApp.self, APPSFLYER_KEY)
        appsFlyer.setCurrencyCode(CURRENCY_KRW)

    }

    private fun showMessageAndFinish(msg: String?) {
        if (msg != null) {
            toast(msg)
        }
        // The 3000 ms delay gives the toast time to show. Because it runs in lifecycleScope, the
        // pending finish is cancelled if the activity is destroyed first.
        lifecycleScope.launch {
            delay(3000)
            finish()
        }
    }

    private fun onOfferReady(offer: Offer, studentData: StudentData) {
        // Save latest offer id to preference
        pref.getInteger("key_diagnosis_offer_id", -1).set(offer.id)

        // Both streams are filled before the touring intro starts. A BehaviorSubject hands its
        // latest value to each new subscriber.
        studentStream.onNext(studentData)
        offerStream.onNext(listOf(offer))

        start(TouringIntroActivity::class)
        finish()
    }

}
