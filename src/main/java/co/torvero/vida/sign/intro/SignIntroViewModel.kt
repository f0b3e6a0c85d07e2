/*
 * Runs Facebook or Kakao sign-in as RxJava streams that publish Data snapshots into resultSubject.
 * A login call first emits a loading snapshot, then pairs the stored users with the saved access
 * token. An anonymous user who has a token goes through anonymousUserFlow; every other pair goes
 * straight to signInFlow. signInFlow requests a token, patches temporary user info when a token
 * comes back, loads the profile, and zips the token state with the profile state into one final
 * snapshot. Every subscription made here is held in disposables3, which is cleared together with
 * the view model.
 */
package co.torvero.vida.sign.intro

import co.torvero.vida.analytics.STATUS_2XX
import co.torvero.vida.analytics.getCodeAndError
import co.torvero.vida.db.entity.User
import co.torvero.vida.model.auth.AccountType
import co.torvero.vida.model.auth.TokenParams
import co.torvero.vida.model.auth.TokenResult
import co.torvero.vida.model.auth.get
import co.torvero.vida.model.base.BaseData
import co.torvero.vida.model.etc.Error
import co.torvero.vida.model.etc.ParsedResponse
import co.torvero.vida.model.student.StudentResult
import co.torvero.vida.repository.SantaRepository
import co.torvero.vida.util.disposedBy
import co.torvero.vida.util.shareReplay
import co.torvero.vida.viewmodel.PagedViewModel
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction

class SignIntroViewModel(private val repo: SantaRepository) : PagedViewModel<SignIntroViewModel.Data>() {

    /**
     * A code of -1 and empty strings mean that nothing has been received yet. An empty
     * rithenticationToken or vidaToken decides which branch signInFlow takes.
     */
    data class Data(

        override val code: Int = -1,
        override val error: Error? = null,

        val loading: Boolean = false,
        val rithenticationToken: String = "",
        val isSignUp: Boolean = false,
        val vidaToken: String = "",
        val studentResult: StudentResult = StudentResult(),
        val accountType: String = ""

    ) : BaseData(code, error)

    /**
     * Holds the login chains and the fire-and-forget updateUser subscriptions, so they stop when
     * onCleared runs.
     */
    private val disposables3 = CompositeDisposable()

    override fun onCleared() {
        disposables3.clear()
        super.onCleared()
    }

    override fun initResult(): BehaviorSubject<Data> = BehaviorSubject.createDefault(Data())

    /**
     * Used through startWith, so observers see loading = true before any network result arrives.
     */
    private fun getInitialPage2(): Observable<Data> {
        return Observable.just(Data(loading = true))
            .shareReplay(1)
    }

    /**
     * Login
     */
    fun loginWithFacebook(socialToken: String, mixpanelId: String): Observable<Data> {
        // A chain starts only while isInitialized is false; otherwise the caller just gets
        // resultSubject. Chain errors reach resultSubject through onError, which ends that subject
        // for every observer.
        if (!isInitialized) {
            val accountType = get(AccountType.FACEBOOK)

            loginFlow(socialToken, accountType, mixpanelId)
                .startWith(getInitialPage2())
                .subscribe(
                    { resultSubject.onNext(it) },
                    { resultSubject.onError(it) }
                ).disposedBy(disposables3)
        }

        return resultSubject
    }

    /**
     * Same steps as loginWithFacebook, with the KAKAO account type.
     */
    fun loginWithKakao(socialToken: String, mixpanelId: String): Observable<Data> {
        if (!isInitialized) {
            val accountType = get(AccountType.KAKAO)

            loginFlow(socialToken, accountType, mixpanelId)
                .startWith(getInitialPage2())
                .subscribe(
                    { resultSubject.onNext(it) },
                    { resultSubject.onError(it) }
                ).disposedBy(disposables3)
        }

        return resultSubject
    }

    private fun loginFlow(
        token: String,
        accountType: String,
        mixPanelId: String
    ): Observable<Data> {
        // shareReplay(1) lets the filters and withLatestFrom calls below share one zipped pair,
        // instead of querying the repository once per subscriber.
        val source = Observable
            .zip(
                repo.getUserFromDb().toObservable(),
                repo.loadAccessToken().toObservable(),
                BiFunction<List<User>, String, Pair<List<User>, String>> { t1, t2 -> t1 to t2 }
            ).shareReplay(1)

        val anonymous = anonymousUserFlow(source, token, accountType, mixPanelId)

        val newUser = newUserFlow(source, token, accountType, mixPanelId)

        // isAnonymous and isNotAnonymous are exact opposites, so each pair passes through exactly
        // one of these two streams.
        return Observable.merge(anonymous, newUser)
    }

    private fun newUserFlow(
        source: Observable<Pair<List<User>, String>>,
        token: String,
        accountType: String,
        mixPanelId: String
    ): Observable<Data> {
        val existingUser = source.filter(::isNotAnonymous)

        return signInFlow(existingUser, token, accountType, mixPanelId)
    }

    private fun anonymousUserFlow(
        source: Observable<Pair<List<User>, String>>,
        token: String,
        accountType: String,
        mixPanelId: String
    ): Observable<Data> {

        // For an anonymous session the SNS token is requested first. The response code chooses the
        // path: 409 falls back to the full signInFlow, and a 2xx loads the user's info. Any other
        // code makes neither stream emit.
        val generateToken = source
            .filter(::isAnonymous)
            .flatMap {
                repo.generateTokenBySNS(TokenParams(accountType = accountType, socialToken = token))
            }

        val generateTokenStream = generateToken.shareReplay(1)

        val signInStream = generateTokenStream
            .filter { it.code == 409 }
            .flatMap {
                signInFlow(source, token, accountType, mixPanelId)
            }

        // Loads info with the returned token if the body has one, otherwise with the default call,
        // and stores the user as a side effect. The stored access token from source then becomes
        // vidaToken.
        val patchStream = generateTokenStream
            .filter { it.code in STATUS_2XX }
            .flatMap {
                (it.body?.token?.let { token -> repo.loadMyInfo(token) } ?: repo.loadMyInfo())
                    .doOnNext { response ->
                        response.body?.let { user ->
                            user.toUser()?.let { repo.updateUser(it).subscribe().disposedBy(disposables3) }
                        }
                    }
            }
            .map(::mappingStudent)
            .withLatestFrom(source, BiFunction<Data, Pair<List<User>, String>, Data> { t, u -> t.copy(vidaToken = u.second) })

        return Observable.merge(signInStream, patchStream)
    }

    private fun signInFlow(
        source: Observable<Pair<List<User>, String>>,
        token: String,
        accountType: String,
        mixPanelId: String
    ): Observable<Data> {
        // repo.clearToken() is called before each token request, once for every source pair.
        val requestToken = source
            .flatMap {
                repo.clearToken()
                repo.generateTokenBySNS(TokenParams(accountType = accountType, socialToken = token))
            }
            .map { mapTokenResponse(it, accountType) }
            .shareReplay(1)

        // An empty token (for example a null body) skips patching and reaches gateToken with
        // vidaToken still empty.
        val rithenticationTokenStream = requestToken.filter { it.rithenticationToken.isEmpty() }
        val loadTokenStream = requestToken
            .filter { it.rithenticationToken.isNotEmpty() }
            .switchMap {
                patchUserInfo(it, mixPanelId)
            }
        // Shared because getTokenStream, isHasProfileStream and combineStates all subscribe to it.
        val gateToken = Observable.merge(rithenticationTokenStream, loadTokenStream).shareReplay(1)

        // On the failure path the token snapshot itself also serves as the "me" side of the zip.
        val getTokenStream = gateToken.filter { it.vidaToken.isEmpty() }

        // Saves the hasProfile flag and waits for updateUser to finish before mapping. A null body
        // passes the raw response on unchanged.
        val isHasProfileStream = gateToken.filter { it.vidaToken.isNotEmpty() }.flatMap { repo.loadMyInfo() }
            .doOnNext { response -> response.body?.let { repo.saveProfile(it.data.hasProfile) } }
            .flatMap {
                it.body?.let { student ->
                    repo.updateUser(student.toUser()).toObservable().map { _ -> it }
                } ?: Observable.just(it)
            }
            .map(::mappingStudent)

        val authFinish = Observable.merge(getTokenStream, isHasProfileStream)

        // zip pairs the n-th gate value with the n-th authFinish value. Each gate value feeds
        // exactly one branch, and each branch maps one to one (flatMap order aside), so the counts
        // line up.
        return combineStates(gateToken, authFinish)
    }

    // True when a stored user is anonymous and an access token is present
    private fun isAnonymous(pair: Pair<List<User>, String>): Boolean {
        // Example: users [anonymous] with token "" gives false, and so does a list with no
        // anonymous user.
        val (user, token) = pair
        user.find { it.isAnonymous }?.let { return token.isNotEmpty() }
        return false
    }

    private fun isNotAnonymous(pair: Pair<List<User>, String>): Boolean = !isAnonymous(pair)

    /**
     * A missing body gives token "" and isSignUp false, which sends signInFlow down its failure
     * path.
     */
    private fun mapTokenResponse(
        response: ParsedResponse<TokenResult>,
        accountType: String
    ) = Data(
        code = response.code,
        error = response.error,
        rithenticationToken = response.body?.token ?: "",
        isSignUp = response.body?.signUp ?: false,
        accountType = accountType
    )

    /**
     * The code is forced to 200, and vidaToken is copied from rithenticationToken. That non-empty
     * vidaToken is what routes the snapshot to the profile load.
     */
    private fun patchUserInfo(a: Data, mixPanelId: String): Observable<Data> {
        return repo.patchTempUserInfo()
            .map {
                Data(
                    code = 200,
                    rithenticationToken = a.rithenticationToken,
                    isSignUp = a.isSignUp,
                    vidaToken = a.rithenticationToken,
                    accountType = a.accountType
                )
            }
            .withLatestFrom(resultSubject, BiFunction<Data, Data,
                    Data> { new, old ->
                old.copy(
                    code = new.code,
                    error = new.error,
                    rithenticationToken = new.rithenticationToken,
                    isSignUp = new.isSignUp,
                    vidaToken = new.vidaToken,
                    accountType = new.accountType
                )
            })
    }

    /**
     * A null body becomes an empty StudentResult, so consumers never see null.
     */
    private fun mappingStudent(response: ParsedResponse<StudentResult>) =
        Data(
            code = response.code,
            error = response.error,
            studentResult = response.body ?: StudentResult()
        )

    private fun combineStates(
        tokenStream: Observable<Data>,
        meStream: Observable<Data>
    ): Observable<Data> {
        // Status and error come from getCodeAndError over both snapshots. loading = false marks
        // the end of the flow.
        return Observable.zip(tokenStream,
            meStream,
            BiFunction<Data, Data, Data> { token, me ->
                val (statusCode, error) = getCodeAndError(token, me)
                Data(
                    code = statusCode,
                    error = error,
                    loading = false,
                    rithenticationToken = token.rithenticationToken,
                    isSignUp = token.isSignUp,
                    vidaToken = token.vidaToken,
                    studentResult = me.studentResult,
                    accountType = token.accountType
                )
            })
    }
}
