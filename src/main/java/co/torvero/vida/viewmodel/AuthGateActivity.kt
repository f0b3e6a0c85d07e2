/*
 * Gates an activity's start on Google Play services and on the signed-in user's state, then tells
 * subclasses through authChecked when the screen may go on. onCreate injects the fields before
 * checkSignIn runs, because that check uses repo and bug. checkSignIn stops if checkPlayServices
 * fails. Otherwise it pairs the token check with the user's info. It then either starts another
 * screen and finishes, or emits true on authChecked.
 */
package co.torvero.vida.viewmodel

import android.os.Bundle
import co.torvero.vida.app.VidaApp
import co.torvero.vida.bug.Bug
import co.torvero.vida.model.student.StudentData
import co.torvero.vida.profile.ProfileActivity
import co.torvero.vida.repository.SantaRepository
import co.torvero.vida.sign.intro.SignBeforeActivity
import co.torvero.vida.util.disposedBy
import co.torvero.vida.util.observeOnMainThread
import co.torvero.vida.util.start
import co.torvero.vida.util.subscribeOnIoThread
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.f2prateek.rx.preferences2.RxSharedPreferences
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

abstract class AuthGateActivity : BaseActivity() {

    @Inject
    lateinit var pref: RxSharedPreferences

    @Inject
    lateinit var bug: Bug

    @Inject
    lateinit var repo: SantaRepository

    private val googleApiRequestCode = 9000

    private val signSubject = PublishSubject.create<Boolean>()

    /**
     * A PublishSubject keeps no value, so a subscriber must attach before the emission to see it.
     */
    protected val authChecked: PublishSubject<Boolean> get() = signSubject

    // 1. 구글 플레이 서비스 체크
    private fun checkPlayServices(): Boolean {
        val googleApi = GoogleApiAvailability.getInstance()
        val result = googleApi.isGooglePlayServicesAvailable(this)

        // Only a failure reaches here. A resolvable one shows the error dialog and finishes the
        // activity once that dialog is dismissed; any other failure finishes at once.
        if (result != ConnectionResult.SUCCESS) {
            if (googleApi.isUserResolvableError(result)) {
                val dialog = googleApi.getErrorDialog(this, result, googleApiRequestCode)
                dialog.setOnDismissListener { finish() }
                dialog.show()
            } else finish()
            return false
        }
        return true
    }

    // 2. 로그인 체크 (+ 사용자 정보)
    private fun checkSignIn() {
        if (checkPlayServices().not()) return

        val showSignBefore = repo.hasAccessToken().subscribeOnIoThread().map(Boolean::not)
        // A missing body or data falls back to a default StudentData, so the zip still gets a
        // value to pair.
        val student = repo.loadMyInfo().map { it.body?.data ?: StudentData() }

        Observables.zip(showSignBefore, student).observeOnMainThread()
            .subscribe(
                { (showWelcome, data) ->
                    if ((data?.isAnonymous == true) || showWelcome) {
                        start(SignBeforeActivity::class)
                        finish()
                    } else {
                        if (data?.targetScore == null) {
                            start(ProfileActivity::class)
                            finish()
                        } else {
                            authChecked.onNext(true)
                        }
                    }
                }, { e ->
                    bug.post(e)
                    // A failure of either request is reported through bug and still lets the
                    // screen go on.
                    authChecked.onNext(true)
                }
            ).disposedBy(disposables)

        // Runs right after subscribing, before the result arrives.
        clearSignComponent()
    }

    private fun clearSignComponent() {
        VidaApp.signComponent = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        VidaApp.appComponent.inject(this)

        checkSignIn()
    }
}
