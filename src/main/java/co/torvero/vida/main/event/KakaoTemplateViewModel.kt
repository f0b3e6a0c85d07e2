/*
 * Builds a Kakao invitation state stream for the screen. init merges an immediate loading state
 * with the share message, which is zipped with the first user from the repository, and pushes both
 * into resultSubject. getResult and getKakaoTemplate expose that subject.
 */
package co.torvero.vida.main.event

import co.torvero.vida.db.entity.User
import co.torvero.vida.model.share.Share
import co.torvero.vida.repository.SantaRepository
import co.torvero.vida.viewmodel.PagedViewModel
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject

class KakaoTemplateViewModel(
        private val repository: SantaRepository
) : PagedViewModel<FriendsInvitationState>() {
    override fun initResult(): BehaviorSubject<FriendsInvitationState> {
        val initialState = FriendsInvitationState()
        val subject = BehaviorSubject.createDefault(initialState)
        return subject
    }

    private fun mapKakao(kakao: Share.Kakao): Single<FriendsInvitationState> =
        Single.just(kakao)
            .map {
                // Code 200 and a null error mark success; the user is left unset here and filled
                // in by the zip in init.
                FriendsInvitationState(code = 200, error = null
                    , templateId = it.message.templateId, args = it.getArgs())
            }

    /**
     * Keeps only the first user; singleOrError fails if the repository stream completes empty, and
     * that error goes to resultSubject.onError.
     */
    private fun getUser(): Single<User> = repository.getUser().take(1).singleOrError()

    fun getKakaoTemplate() :Observable<FriendsInvitationState> {
        val loadingData = FriendsInvitationState(loading = true)
        // Subscribers see a loading state first, then the subject's current value, which starts as
        // the default state from initResult.
        return resultSubject.startWith(Observable.just(loadingData))
    }

    fun getResult() :Observable<FriendsInvitationState> {
        return resultSubject
    }

    fun init(data: Share.Kakao) {
        if (!isInitialized) {
            val loadingData = FriendsInvitationState(loading = true)
            val user = getUser()
            val kakao = mapKakao(data)
            // Emits a loading state first, then the template state filled in with the current user
            Single.merge(
                Single.just(loadingData),
                Single.zip(
                    user, kakao,
                    BiFunction { user: User, message: FriendsInvitationState -> message.copy(user = user) }
                )
            ).subscribe(resultSubject::onNext, resultSubject::onError)
        }
    }


}
