package co.torvero.vida.settings.coin

import androidx.lifecycle.ViewModel
import co.torvero.vida.model.coin.CertificationPhoneNumberResult
import co.torvero.vida.model.coin.VerifiedPhoneNumberResult
import co.torvero.vida.model.etc.ParsedResponse
import co.torvero.vida.model.student.StudentData
import co.torvero.vida.model.student.StudentResult
import co.torvero.vida.repository.SantaRepository
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Santa coin verification: the phone number gets an SMS code, the code is checked, then the terms
 * agreement (with the optional marketing choice) is stored on the server and the verified number
 * on the local user.
 */
class CoinViewModel(private val repo: SantaRepository) : ViewModel() {

    /**
     * The number the SMS code was sent to; the later steps use it.
     */
    private var phoneNumber: String = ""

    fun setPhoneNumber(phoneNumber: String) {
        this.phoneNumber = phoneNumber
    }

    fun requestCertificationNumber(): Single<ParsedResponse<CertificationPhoneNumberResult>> =
        repo.requestCertificationNumber(phoneNumber)

    fun verifyPhoneNumber(key: String): Single<ParsedResponse<VerifiedPhoneNumberResult>> =
        repo.verifyPhoneNumber(phoneNumber, key)

    fun agreeToMarketing(isChecked: Boolean): Single<ParsedResponse<StudentResult>> =
        repo.agreeToMarketing(phoneNumber, isChecked)

    /**
     * Writes the verified phone number into the stored user, once. The number in data wins over
     * the one typed here.
     */
    fun updateUser(data: StudentData): Flowable<Unit> =
        repo.getUser()
            .take(1)
            .map { it.copy(phoneNumber = data.phoneNumber ?: phoneNumber) }
            .flatMap { repo.updateUser(it) }

    /**
     * The page of the Santa coin event, or "" when there is none.
     */
    fun getCoinEvent(): Observable<String> =
        repo.getEvents(tags = listOf(COIN_EVENT_TAG))
            .map { it.body?.data?.firstOrNull()?.contentUrl.orEmpty() }

    companion object {
        const val COIN_EVENT_TAG = "santa_coin"
    }
}
