/*
 * Base activity that listens to two realtime-database nodes while resumed and, when either reports
 * a blocking condition, replaces the whole task with ForceStopActivity. Node paths are built under
 * "android" from an optional "/ja" suffix and the environment name, and listeners are attached in
 * onResume and removed in onPause. It also lets activities close each other through a broadcast,
 * ties Rx subscriptions to the activity's lifetime, and exposes helpers to find the current
 * fragment.
 */
package co.torvero.vida.viewmodel

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import co.torvero.vida.analytics.toJson
import co.torvero.vida.app.AppConfig
import co.torvero.vida.fault.ForceStopActivity
import co.torvero.vida.model.firebase.Env
import co.torvero.vida.model.firebase.Update
import co.torvero.vida.paper.ExplanationPaperFragment
import co.torvero.vida.paper.QuestionPaperFragment
import co.torvero.vida.util.disposedBy
import co.torvero.vida.util.getEnvironment
import co.torvero.vida.util.getMixpanel
import co.torvero.vida.util.hideKeyboard
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.readystatesoftware.systembartint.SystemBarTintManager
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import ooo.langoo.santatoeic.R

abstract class BaseActivity : AppCompatActivity() {
    init {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    /**
     * Subscriptions made through subscribeAddToDisposables land here and are cleared in onDestroy,
     * so they end with the activity.
     */
    protected val disposables = CompositeDisposable()
    /**
     * Not registered automatically: a subclass must call registerBaseActivityReceiver and later
     * unregisterBaseReceiver itself.
     */
    private val receiver = FinishReceiver()

    private val finishAllAction = "co.torvero.FINISH_ALL_ACTIVITIES"
    private val finishFilter = IntentFilter().apply { addAction(finishAllAction) }

    /**
     * When AppConfig.isJapan() is true, the fault path becomes "server-fault/ja/<env>" instead of
     * "server-fault/<env>"; the same suffix is applied to the update path.
     */
    private val pathSuffix = if (AppConfig.isJapan()) "/ja" else ""
    private val  database by lazy { FirebaseDatabase.getInstance() }
    private val  androidNode by lazy { database.getReference("android") }

    private val faultNode by lazy { androidNode.child("server-fault${pathSuffix}/${getEnvironment()}") }
    private val faultListener = object: ValueEventListener{
        override fun onCancelled(error: DatabaseError) = Unit

        // A missing or unparsable value yields null and is ignored; only an Env whose stop flag is
        // true triggers the force-stop screen, with the value passed as JSON under the "fault"
        // key.
        override fun onDataChange(snapshot: DataSnapshot) {
            snapshot.getValue(Env::class.java)
                    ?.takeIf { it.stop }
                    ?.let {
                        launchForceStop("fault", it.toJson()) }
        }

    }

    private val updateNode by lazy { androidNode.child("update${pathSuffix}/${getEnvironment()}") }
    private val updateListener = object: ValueEventListener{
        override fun onCancelled(error: DatabaseError) = Unit

        // Compares the remote minimum against 247: a minVersionCode of 248 launches the force-stop
        // screen under the "update" key, while 247 or lower does nothing.
        override fun onDataChange(snapshot: DataSnapshot) {
            snapshot.getValue(Update::class.java)
                    ?.takeIf { it.minVersionCode > 247 }
                    ?.let { launchForceStop("update", it.toJson()) }
        }

    }

    private val termsNode by lazy { androidNode.child("terms/${getEnvironment()}") }

    /**
     * FinishReceiver compares incoming actions against this, so a subclass that overrides it
     * should register a filter for that action and be closed with the same name.
     */
    protected open val actionName = finishAllAction

    val hasTwoPanes: Boolean by lazy { resources.getBoolean(R.bool.has_two_panes) }

    protected val statusBarHeight by lazy { tintConfig.getStatusBarHeight() }
    private val tintConfig by lazy { SystemBarTintManager(this).config }

    val mixpanel by lazy { getMixpanel() }

    /**
     * Every activity whose receiver is registered and whose actionName equals name finishes on
     * receipt.
     */
    fun closeAllActivities(name: String = finishAllAction) {
        sendBroadcast(Intent(name))
    }

    protected fun unregisterBaseReceiver() {
        unregisterReceiver(receiver)
    }

    /**
     * Scans all attached fragments for the first visible one, unlike currentFragment(id), which
     * looks up a single container.
     */
    protected val currentFragment: Fragment?
        get() = supportFragmentManager.fragments
                .firstOrNull { it?.isVisible == true }

    val isExplanationPaper: Boolean
        get() = currentFragment is ExplanationPaperFragment

    val isQuestionPaper: Boolean
        get() = currentFragment is QuestionPaperFragment

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    override fun onBackPressed() {
        hideKeyboard()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inject()
    }

    abstract fun inject()

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    override fun onPause() {
        stopListening()
        super.onPause()
    }

    fun superOnBackPressed() {
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        startListening()
    }

    protected fun registerBaseActivityReceiver(filter: IntentFilter = finishFilter) {
        registerReceiver(receiver, filter)
    }

    /**
     * Returns null when the container is empty or holds a fragment that is not a BaseFragment.
     */
    protected fun currentFragment(@IdRes id: Int = R.id.container) =
        supportFragmentManager.findFragmentById(id) as? BaseFragment

    private fun startListening() {
        // Removing first keeps a repeated resume from attaching the same listener to a node twice.
        stopListening()

        faultNode.addValueEventListener(faultListener)
        updateNode.addValueEventListener(updateListener)
    }

    private fun stopListening() {
        faultNode.removeEventListener(faultListener)
        updateNode.removeEventListener(updateListener)
    }

    /**
     * The resulting disposable is added to disposables, so onDestroy cancels it without the caller
     * keeping a handle.
     */
    fun <T : Any> Observable<T>.subscribeAddToDisposables(onNext: (T) -> Unit,
                                                          onError: (Throwable) -> Unit,
                                                          onComplete: () -> Unit = { }) {
        disposedBy(subscribe(onNext, onError, onComplete), disposables)
    }

    fun <T : Any> Flowable<T>.subscribeAddToDisposables(onNext: (T) -> Unit,
                                                        onError: (Throwable) -> Unit,
                                                        onComplete: () -> Unit = { }) {
        disposedBy(subscribe(onNext, onError, onComplete), disposables)
    }

    private fun launchForceStop(key: String, value: String) {
        val intent = Intent(this, ForceStopActivity::class.java)
        // NEW_TASK with CLEAR_TASK discards the existing back stack, so the user cannot navigate
        // back into the app.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.putExtra(key, value)
        startActivity(intent)

        // Detaching here stops later snapshots from launching the force-stop screen again.
        stopListening()
    }

    /**
     * Declared inner so it can read the enclosing activity's actionName and call its finish.
     */
    inner class FinishReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == actionName) finish()
        }
    }
}
