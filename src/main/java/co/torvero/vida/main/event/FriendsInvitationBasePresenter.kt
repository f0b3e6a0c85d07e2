/*
 * Declares the invitation presenter's contract: start from the share data, request a Kakao
 * template, and drive a view that renders FriendsInvitationState or an Error.
 */
package co.torvero.vida.main.event

import co.torvero.vida.model.etc.Error
import co.torvero.vida.model.share.Share
import co.torvero.vida.presenter.BasePresenter
import co.torvero.vida.presenter.BaseView
import io.reactivex.Scheduler

abstract class FriendsInvitationBasePresenter(
        scheduler: Scheduler
) : BasePresenter<FriendsInvitationBasePresenter.InvitationView>(scheduler) {
    abstract fun init(data: Share.Kakao)
    abstract fun inviteFriendsWithKakao()

    /**
     * Besides rendering, the view toggles loading and opens the template.
     */
    interface InvitationView : BaseView<FriendsInvitationState, Error> {
        fun toggleLoading(isShown: Boolean)
        fun openKakaoWithTemplate(data: FriendsInvitationState)
    }
}
