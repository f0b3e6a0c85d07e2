/*
 * Drives the sign-in screen by folding e-mail and password checks into one BehaviorSubject of
 * SignInState. checkUniqEmail validates the address locally, then asks the repository whether an
 * account has it. checkPassword checks length locally; for six or more characters it hashes with
 * md5 and requests an auth token only while the latest e-mail state is VALID, so checkUniqEmail
 * must succeed first. Every pipeline reads the latest state with withLatestFrom and copies in only
 * its own fields before pushing it back, so e-mail and password updates don't overwrite each
 * other. updateUserInfo returns a stream that the caller must subscribe to.
 */
package co.torvero.vida.sign.signin

import androidx.lifecycle.ViewModel
import co.torvero.vida.analytics.md5
import co.torvero.vida.analytics.oneSignalId
import co.torvero.vida.analytics.validatePassword
import co.torvero.vida.model.auth.UniqEmailResult
import co.torvero.vida.model.etc.Error
import co.torvero.vida.model.etc.ParsedResponse
import co.torvero.vida.model.student.StudentResult
import co.torvero.vida.model.widget.TorveroEditTextState
import co.torvero.vida.repository.SantaRepository
import co.torvero.vida.util.disposedBy
import co.torvero.vida.util.isValidEmailWithTrim
import co.torvero.vida.util.shareReplay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import ooo.langoo.santatoeic.R

class SignInViewModel(private val repo: SantaRepository) : ViewModel() {

    /**
     * Holds every subscription made by checkUniqEmail and checkPassword until onCleared clears
     * them.
     */
    private val disposables = CompositeDisposable()

    /**
     * Starts with a default SignInState so that every withLatestFrom on it has a value from the
     * first emission and drops nothing.
     */
    private val state = BehaviorSubject.createDefault(SignInState())

    val data: BehaviorSubject<SignInState>
        get() = state

    private fun invalidEmailStates(email: Observable<String>) =
        email.filter { !it.isValidEmailWithTrim() }
            .map {
                // An empty field goes back to its default hint rather than an error: "" gives
                // DEFAULT, "ab@" gives ERROR with the invalid-email hint.
                when (it.isEmpty()) {
                    true -> TorveroEditTextState.Type.DEFAULT to R.string.sign_top_hint_email
                    false -> TorveroEditTextState.Type.ERROR to R.string.sign_top_hint_email_invalid
                }
            }.map { SignInState(emailState = it) }

    private fun uniqueEmailStates(email: Observable<String>): Observable<SignInState> {
        // shareReplay(1) lets the CHECK branch and the repository branch both receive the same
        // single address.
        val validEmail = email.filter { it.isValidEmailWithTrim() }.shareReplay(1)

        val checkEmail = validEmail.map {
            SignInState(
                emailState = TorveroEditTextState.Type.CHECK to R.string.sign_top_hint_check_email
            )
        }

        // Because the source is a synchronous just, the CHECK hint is emitted first and is
        // replaced when the repository result arrives.
        return Observable.merge(
            checkEmail,
            validEmail
                .flatMap { repo.checkUniqEmail(it) }
                .map { it.toEmailState() }
                .map { SignInState(emailState = it.type to it._topHint) }
        )
    }

    // Passes the hashed password on only while the e-mail field is in the valid state.
    private fun isEmailValid(hashedPwd: Observable<String>) =
        hashedPwd.withLatestFrom(state, BiFunction { pwd: String, data: SignInState -> pwd to data.emailState })
            .filter { it.second.first == TorveroEditTextState.Type.VALID }

    fun checkPassword(email: String, password: String) {
        // Shared so that both length branches read the one password value.
        val pwd = Observable.just(password).shareReplay(1)

        // Passwords shorter than six characters are judged locally by validatePassword and never
        // sent.
        val validPwdState = pwd
            .filter(this::underSixCharacters)
            .map { validatePassword(it) }
            .map { SignInState(pwdState = it) }

        // Six or more characters, such as "abc123", are hashed and go on only if the e-mail field
        // is VALID.
        val validPwdPair = pwd.filter(this::overSixCharacters)
            .map { it.md5() }
            .compose(this::isEmailValid)

        val authToken = validPwdPair
            .switchMap {
                repo.createAuthToken(email, it.first, false)
            }.shareReplay(1)

        val authTokenState = authToken
            .map {
                // A null error maps to VALID with the correct-password hint; any error maps to
                // ERROR with the incorrect hint.
                SignInState(pwdState = it.error.toPasswordState())
            }
            .shareReplay(1)

        // Each token response is combined with patchUserInfo's result through SignStateMapper, and
        // only the login flag and vidaToken are carried onto the current state.
        val loginState = authToken
            .flatMap({ patchUserInfo() }, SignStateMapper.combineSessionResult())
            .map(SignStateMapper::mapToSignState)
            .withLatestFrom(state, BiFunction { new: SignInState, old: SignInState ->
                old.copy(
                    isPossibleLogin = new.isPossibleLogin,
                    vidaToken = new.vidaToken
                )
            }).shareReplay(1)

        // Copies pwdState, isPossibleLogin and vidaToken onto the latest state and leaves
        // emailState untouched.
        val disposable = Observable.merge(validPwdState, authTokenState, loginState)
            .withLatestFrom(state, BiFunction { new: SignInState, old: SignInState ->
                old.copy(
                    pwdState = new.pwdState,
                    isPossibleLogin = new.isPossibleLogin,
                    vidaToken = new.vidaToken
                )
            }).subscribe(state::onNext, state::onError)

        disposable.disposedBy(disposables)
    }

    fun checkUniqEmail(email: String) {
        val eml = Observable.just(email).shareReplay(1)
        // The two filters are complementary, so exactly one branch handles a given string, and
        // only emailState is copied onto the latest state.
        val disposable = Observable.merge(invalidEmailStates(eml), uniqueEmailStates(eml))
            .withLatestFrom(state, BiFunction { new: SignInState, old: SignInState ->
                old.copy(
                    emailState = new.emailState
                )
            })
            .subscribe(
                state::onNext,
                state::onError
            )

        disposable.disposedBy(disposables)
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    /**
     * zip waits for both requests; the OneSignal id is marked as updated only when the post
     * returned 201.
     */
    fun updateUserInfo() =
        Observable.zip(postOneSignalId(), loadStudentInfo(), BiFunction { isPosted, student -> isPosted to student })
            .doOnNext { if (it.first) repo.saveOneSignalIdUpdated() }

    private fun postOneSignalId() = repo.postOneSignalId(oneSignalId)
        .map { it.code == 201 }
        .toObservable()

    /**
     * Validity is checked before uniqueness, and a unique address counts as an error because no
     * account has it. Without a body, a 403 gives the empty-email hint and any other code gives
     * ERROR with R.string.empty.
     */
    private fun ParsedResponse<UniqEmailResult>.toEmailState() = body?.let {
        when {
            !it.validate -> TorveroEditTextState(
                type = TorveroEditTextState.Type.ERROR,
                _topHint = R.string.error_email_invalid
            )
            it.unique -> TorveroEditTextState(
                type = TorveroEditTextState.Type.ERROR,
                _topHint = R.string.error_email_not_exist
            )
            else -> TorveroEditTextState(
                type = TorveroEditTextState.Type.VALID,
                _topHint = R.string.error_email_welcome
            )
        }
    } ?: when {
        code != 403 -> TorveroEditTextState(
            type = TorveroEditTextState.Type.ERROR,
            _topHint = R.string.empty
        )
        else -> TorveroEditTextState(
            type = TorveroEditTextState.Type.ERROR,
            _topHint = R.string.error_email_empty
        )
    }

    /**
     * True for 0 to 5 characters; exactly six counts as over.
     */
    private fun underSixCharacters(password: String) = !overSixCharacters(password)

    private fun patchUserInfo() = repo.patchTempUserInfo()

    private fun overSixCharacters(password: String) = password.length >= 6

    private fun Error?.toPasswordState(): Pair<TorveroEditTextState.Type, Int> =
        when (this) {
            null -> TorveroEditTextState.Type.VALID to R.string.error_pass_correct
            else -> TorveroEditTextState.Type.ERROR to R.string.error_pass_incorrect
        }

    /**
     * Pairs each profile response with the vidaToken in state. With a body, it saves the token and
     * hasProfile and updates the user; without one, the pair is emitted as it is.
     */
    private fun loadStudentInfo() = repo.loadMyInfo()
        .withLatestFrom(state, BiFunction { response: ParsedResponse<StudentResult>, state: SignInState ->
            state.vidaToken to response.body
        })
        .doOnNext { (vidaToken, studentResult) ->
            studentResult?.let {
                repo.saveTokenAndProfile(vidaToken to it.data.hasProfile)
                repo.updateUser(it.toUser())
            }
        }.flatMap { (vidaToken, studentResult) ->
            studentResult?.let { student ->
                repo.updateUser(student.toUser()).toObservable()
                    .map { vidaToken to studentResult }
            } ?: Observable.just(vidaToken to studentResult)
        }
}
