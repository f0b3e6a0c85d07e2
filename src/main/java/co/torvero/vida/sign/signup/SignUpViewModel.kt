package co.torvero.vida.sign.signup

import co.torvero.vida.analytics.md5
import co.torvero.vida.db.entity.User
import co.torvero.vida.model.auth.UniqEmailResult
import co.torvero.vida.model.auth.UserParams
import co.torvero.vida.model.base.BaseData
import co.torvero.vida.model.etc.Error
import co.torvero.vida.model.etc.ParsedResponse
import co.torvero.vida.model.widget.TorveroEditTextState
import co.torvero.vida.model.widget.TorveroEditTextState.Type.DEFAULT
import co.torvero.vida.model.widget.TorveroEditTextState.Type.ERROR
import co.torvero.vida.model.widget.TorveroEditTextState.Type.VALID
import co.torvero.vida.repository.SantaRepository
import co.torvero.vida.util.isValidEmailWithoutTrim
import co.torvero.vida.util.shareReplay
import co.torvero.vida.viewmodel.PagedViewModel
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import ooo.langoo.santatoeic.R
import java.util.concurrent.TimeUnit

class SignUpViewModel(private val repo: SantaRepository): PagedViewModel<SignUpViewModel.Data>() {
    data class Data(
            override val code: Int = -1,
            override val error: Error? = null,
            val loading: Boolean = false,
            val success: Boolean = false,
            val emailState: TorveroEditTextState = TorveroEditTextState()
    ) : BaseData(code, error)

    override fun initResult(): BehaviorSubject<Data> = BehaviorSubject.createDefault(Data())


    fun validateEmail(`email$`: Observable<String>) = Observable
            .merge(formatEmailStates(`email$`), checkEmailStates(`email$`))
            .takeUntil(completeSubject)

    private fun formatEmailStates(email: Observable<String>) : Observable<Data> {
        return email
                .filter { !it.isValidEmailWithoutTrim() }
                .map { email ->
                    if (email.isEmpty())
                        Data(emailState = TorveroEditTextState(DEFAULT, R.string.sign_top_hint_email))
                    else
                        Data(emailState = TorveroEditTextState(ERROR, R.string.sign_top_hint_email_invalid))
                }
    }

    // Valid emails show a checking state at once; the server check runs at most every 2 seconds.
    private fun checkEmailStates(email: Observable<String>) : Observable<Data> {
        val validEmails = email.distinctUntilChanged().filter { it.isValidEmailWithoutTrim() }.shareReplay(1)

        val checkingStates = validEmails.map {
            Data(emailState = TorveroEditTextState(ERROR, _topHint = R.string.sign_top_hint_check_email, rotation = true))
        }

        val uniqStates = validEmails.throttleLast(2000, TimeUnit.MILLISECONDS).switchMap {
            repo.checkUniqEmail(it)
        }.map(this::mappingValidatedEmail)


        return Observable.merge(checkingStates, uniqStates)
    }

    private fun mappingValidatedEmail(it: ParsedResponse<UniqEmailResult>): Data {
        val emailState = if (it.body != null) {
            when {
                it.body.validate.not() -> TorveroEditTextState(ERROR, R.string.error_email_invalid)
                it.body.unique.not() -> TorveroEditTextState(ERROR, R.string.error_email_exist)
                else -> TorveroEditTextState(VALID, R.string.sign_top_hint_email_valid)
            }

        } else if (it.code != 403) {
            TorveroEditTextState(ERROR, R.string.empty)
        } else {
            TorveroEditTextState(ERROR, R.string.error_email_empty)
        }
        return Data(emailState = emailState)
    }

    private fun isValidPassword(password: String): Boolean = password.length >= 6

    fun validatePassword1(password1: String, password2: String): TorveroEditTextState {
        val passwordEmpty = password1.isEmpty()
        val validPassword1 = isValidPassword(password1)
        val invalidPassword1 = validPassword1.not()
        val validPassword1NotEqualPassword2 = validPassword1 and (password1 == password2).not()
        val validPassword2 = isValidPassword(password2)

        return when {
            validPassword1 && (password1 == password2) -> {
                TorveroEditTextState(VALID, R.string.sign_top_hint_pass_valid)
            }
            validPassword1NotEqualPassword2 && validPassword2 -> {
                TorveroEditTextState(ERROR, R.string.error_pass_not_equal)
            }
            passwordEmpty -> {
                TorveroEditTextState(DEFAULT, R.string.error_pass_empty)
            }
            invalidPassword1 -> {
                TorveroEditTextState(ERROR, R.string.error_pass_min_length, 6)
            }
            validPassword1 -> {
                TorveroEditTextState(VALID, R.string.sign_top_hint_pass_valid)
            }
            else -> {
                TorveroEditTextState(DEFAULT, R.string.empty)
            }
        }
    }

    fun validatePassword2(password2: String, password1: String): TorveroEditTextState {
        val passwordEmpty = password2.isEmpty()
        val validPassword2 = isValidPassword(password2)
        val invalidPassword2 = validPassword2.not()
        val validPassword2NotEqualPassword1 = validPassword2 and (password2 == password1).not()
        val validPassword1 = isValidPassword(password1)

        return when {
            validPassword2 && (password2 == password1) -> {
                TorveroEditTextState(VALID, R.string.sign_top_hint_pass_equal)
            }
            validPassword2NotEqualPassword1 && validPassword1 -> {
                TorveroEditTextState(ERROR, R.string.error_pass_not_equal)
            }
            passwordEmpty -> {
                TorveroEditTextState(DEFAULT, R.string.error_pass_empty)
            }
            invalidPassword2 -> {
                TorveroEditTextState(ERROR, R.string.error_pass_min_length, 6)
            }
            else -> {
                TorveroEditTextState(DEFAULT, R.string.empty)
            }
        }
    }

    fun hasVidaToken() = repo.loadAccessToken().map { it.isNotEmpty() }

    fun createUser(email: String, password1: String, password2: String) = repo.createUser(UserParams(email, password1.md5(), password2.md5()))

    fun connectWithEmail(email: String, pass1: String, pass2: String) = repo.connectWithEmail(email, pass1, pass2)

    fun updateUser(user: User) = repo.updateUser(user)

    fun createToken(email: String, password: String, chaining: Boolean = true) = repo.createAuthToken(email, password.md5(), chaining)
}
