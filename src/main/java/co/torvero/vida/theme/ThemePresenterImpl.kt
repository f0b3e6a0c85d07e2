/*
 * Connects the theme view to ThemeViewModel. attach subscribes the view to the model's data
 * stream, loadThemes and startStudy forward requests to the model, and detach disposes the
 * subscription and drops the view. Because data replays its latest value, a view that attaches
 * after a load still receives that result. Failures are shown to the view and posted to bug.
 */
package co.torvero.vida.theme

import co.torvero.vida.bug.Bug
import co.torvero.vida.model.etc.Error
import co.torvero.vida.model.theme.Theme

import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers

class ThemePresenterImpl(
        private val bug: Bug,
        private val viewModel: ThemeViewModel,
        scheduler: Scheduler = AndroidSchedulers.mainThread()
) : ThemePresenter(scheduler) {

    private var view: ThemePresenter.View? = null
    private var disposable: Disposable? = null

    override fun back() {
        view?.onNavBackPressed()
    }

    override fun detach() {
        disposable?.dispose()
        disposable = null
        view = null
    }

    override fun loadThemes(part: Int) {
        viewModel.loadThemes(part)
    }

    override fun startStudy(offerId: Int, theme: Theme) {
        applyTheme(offerId, theme)
    }

    override fun attach(view: ThemePresenter.View) {
        this.view = view

        // Disposing the earlier subscription first keeps a repeated attach from leaving two
        // subscriptions rendering at once.
        disposable?.dispose()
        disposable = viewModel.data
                .observeOn(scheduler)
                .subscribe({
                    // A finished state without success is rendered as an error and also reported
                    // through bug.
                    if (it.isSuccessful) {
                        view.onRender(it)
                    } else {
                        val error = it.error
                        view.onRenderError(error)
                        bug.post(error)
                    }
                }, ::handleError)
    }

    private fun applyTheme(offerId: Int, theme: Theme) {
        // view is read only when the result arrives, so if detach has already run, the success is
        // ignored.
        viewModel.patchTheme(offerId, theme)
                .filter(NotLoadingPredicate)
                .observeOn(scheduler)
                .subscribe({
                    view?.showPaperActivity()
                }, ::handleError)
    }

    fun handleError(throwable: Throwable) {
        view?.onRenderError(Error(messages = throwable.message))
        bug.post(throwable)
    }
}
