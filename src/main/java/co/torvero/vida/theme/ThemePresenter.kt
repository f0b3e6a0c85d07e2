/*
 * Defines the contract between the theme screen and its presenter. The view renders ThemeData or
 * an Error, handles back navigation and opens the paper screen.
 */
package co.torvero.vida.theme

import co.torvero.vida.model.etc.Error
import co.torvero.vida.model.theme.Theme
import co.torvero.vida.presenter.BasePresenter
import co.torvero.vida.presenter.BaseView

import io.reactivex.Scheduler

abstract class ThemePresenter(scheduler: Scheduler) : BasePresenter<ThemePresenter.View>(scheduler) {

    interface View : BaseView<ThemeData, Error> {

        fun onNavBackPressed()

        fun showPaperActivity()
    }

    abstract fun loadThemes(part: Int)

    abstract fun startStudy(offerId: Int, theme: Theme)

    abstract fun back()
}
