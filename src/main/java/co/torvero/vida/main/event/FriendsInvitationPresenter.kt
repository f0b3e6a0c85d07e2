/*
 * Connects KakaoTemplateViewModel streams to an InvitationView on the given scheduler and reports
 * failures to bug. attach opens the result subscription, and each inviteFriendsWithKakao call
 * opens a template subscription. Both live in one CompositeDisposable that detach clears. Stream
 * errors become an Error carrying the throwable's message.
 */
package co.torvero.vida.main.event

import co.torvero.vida.bug.Bug
import co.torvero.vida.model.etc.Error
import co.torvero.vida.model.share.Share
import co.torvero.vida.util.disposedBy
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class FriendsInvitationPresenter(
        val vm: KakaoTemplateViewModel,
        val bug: Bug,
        scheduler: Scheduler
) : FriendsInvitationBasePresenter(scheduler) {
    private var view: InvitationView? = null
    private val disposables = CompositeDisposable()
    private var inviteDisposable: Disposable? = null

    override fun attach(view: InvitationView) {
        this.view = view
        // Every state toggles loading, then is either rendered or shown as an error and also
        // posted to bug.
        vm.getResult()
                .observeOn(scheduler)
                .subscribe(
                        {
                            view.toggleLoading(it.loading)

                            if (it.isSuccessful)
                                view.onRender(it)
                            else {
                                view.onRenderError(it.error)
                                bug.post(it.error)
                            }
                        },
                        ::handleError
                )
                .disposedBy(disposables)
    }

    protected fun handleError(throwable: Throwable) {
        // view may already be null after detach; the error is still posted even when nothing is
        // shown.
        view?.onRenderError(Error(messages = throwable.message))
        bug.post(throwable)
    }

    override fun detach() {
        view = null
        // clear rather than dispose keeps the composite usable for a later attach.
        disposables.clear()
    }

    override fun init(data: Share.Kakao) {
        vm.init(data)
    }

    /**
     * Every call replaces the previous invitation subscription, which otherwise lives until detach.
     */
    override fun inviteFriendsWithKakao() {
        // Removing from the composite also disposes the previous subscription.
        inviteDisposable?.let { disposables.remove(it) }
        vm.getKakaoTemplate()
                .observeOn(scheduler)
                .subscribe(
                        {
                            view?.run {
                                toggleLoading(it.loading)
                                // A loading state only shows the spinner; the template opens once
                                // a state arrives with loading false.
                                if (!it.loading)
                                    openKakaoWithTemplate(it)
                            }
                        },
                        ::handleError
                )
                .also { inviteDisposable = it }
                .disposedBy(disposables)
    }
}
