/*
 * Base for the app's fragments: it inflates the subclass's layoutId, pads that view for the system
 * bars, and adds Rx and coroutine helpers. Subscriptions made with subscribeAddToDisposables are
 * passed, with one CompositeDisposable, to disposedBy. Coroutines run on the main thread under one
 * Job, and onDestroyView clears both.
 */
package co.torvero.vida.viewmodel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import co.torvero.vida.util.disposedBy
import co.torvero.vida.util.getMixpanel
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.readystatesoftware.systembartint.SystemBarTintManager
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import ooo.langoo.santatoeic.R

abstract class BaseFragment : Fragment(), CoroutineScope {
    protected val statusBarHeight: Int by lazy {
        tintConfig.statusBarHeight
    }

    protected val animationDuration: Long = 800L
    protected val disposables = CompositeDisposable()

    protected val hasTwoPanes: Boolean by
        lazy {
            // Fragment resources need an attached fragment, so the first read must come after
            // attach; the result is then cached.
            resources.getBoolean(R.bool.has_two_panes)
        }

    /**
     * This is null if first read while detached, and lazy then keeps that null.
     */
    protected val mixpanel: MixpanelAPI? by lazy { context?.getMixpanel() }

    private val tintConfig: SystemBarTintManager.SystemBarConfig by lazy { SystemBarTintManager(activity).config }

    private val job = Job()

    /**
     * The Main dispatcher plus job means launched coroutines run on the main thread as children of
     * job.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A retained instance keeps disposables and job across configuration changes, which is why
        // teardown below clears rather than ends them.
        retainInstance = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(layoutId, container, false)
        view.applyWindowInsets()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        // Unlike dispose, clear leaves the composite open to subscriptions from the next view.
        disposables.clear()
        // This cancels running coroutines but keeps job active, so launches after the view is
        // recreated still run.
        job.cancelChildren()
        super.onDestroyView()
    }

    open fun onScrollToTop() { }

    abstract val layoutId: Int

    // Pads the view so its content clears the system bars.
    private fun View.applyWindowInsets() {
        val config = SystemBarTintManager(activity).config
        setPadding(
            0,
            config.getPixelInsetTop(false),
            config.getPixelInsetRight(),
            config.getPixelInsetBottom()
        )
    }

    protected fun <T> Maybe<T>.subscribeAddToDisposables(
        onSuccess: (T) -> Unit,
        onError: (Throwable) -> Unit = { }
    ) {
        subscribe(onSuccess, onError).disposedBy(disposables)
    }

    protected fun <T> Observable<T>.subscribeAddToDisposables(
        onNext: (T) -> Unit,
        onError: (Throwable) -> Unit = { },
        onComplete: () -> Unit = { }
    ) {
        subscribe(onNext, onError, onComplete).disposedBy(disposables)
    }

    protected fun <T> Flowable<T>.subscribeAddToDisposables(
        onNext: (T) -> Unit,
        onError: (Throwable) -> Unit = { },
        onComplete: () -> Unit = { }
    ) {
        subscribe(onNext, onError, onComplete).disposedBy(disposables)
    }

    protected fun resetMixpanel() {
        mixpanel?.reset()
    }
}
