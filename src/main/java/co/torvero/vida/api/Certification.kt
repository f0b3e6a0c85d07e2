package co.torvero.vida.api

import co.torvero.vida.model.coin.CertificationPhoneNumberResult
import co.torvero.vida.model.coin.VerifiedPhoneNumberResult
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Phone certification: the first call sends a certification number to the phone by SMS, the
 * second checks the number the user typed in.
 */
interface Certification {
    @POST("phone_numbers/{phone_number}/certification")
    fun requestCertificationPhoneNumber(
        @Path("phone_number") phoneNumber: String
    ): Single<Response<CertificationPhoneNumberResult>>

    @POST("phone_numbers/{phone_number}/verification")
    fun verifyPhoneNumber(
        @Path("phone_number") phoneNumber: String,
        @Query("key") key: String
    ): Single<Response<VerifiedPhoneNumberResult>>
}
