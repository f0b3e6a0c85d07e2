package co.torvero.vida.settings.coin

import co.torvero.vida.model.coin.Step

/**
 * What the Santa coin step rows ask of their screen: send or resend the SMS code for a phone
 * number, check the code, and store the terms agreement with the marketing choice. item is the
 * row's own step, which the screen completes when the request succeeds.
 */
interface AgreementListener {
    /**
     * Returns whether the request was tracked by the screen's disposables.
     */
    fun agreeToMarketing(isChecked: Boolean): Boolean

    /**
     * An empty phoneNumber reuses the number sent before; isResend leaves the step where it is.
     */
    fun getCertificationNumber(phoneNumber: String, item: Step, isResend: Boolean)

    fun verifyPhoneNumber(key: String, item: Step)
}
