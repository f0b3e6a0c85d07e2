package co.torvero.vida.app

import java.util.Locale

/**
 * The Japanese edition's behaviour (no dictionary, Kakao, Mixpanel or Adbrix; Japanese texts and
 * prices) follows the device's country.
 */
val isJapan: Boolean
    @JvmName("isJapanEdition") get() = Locale.getDefault().country == Locale.JAPAN.country

fun isJapan(): Boolean = isJapan

const val APPSFLYER_KEY = ""
const val CURRENCY_KRW = "KRW"

object AppConfig {
    val isJapan: Boolean
        @JvmName("isJapanEdition") get() = co.torvero.vida.app.isJapan

    fun isJapan(): Boolean = isJapan

    val REGEX_EMAIL = Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")

    // Grade numbers index analytics.gradeData: F, E, E+, D-, D, D+, C-, C, C+, B-, B, B+, A-, A, A+.
    val F_CLASS = 0..0
    val E_CLASS = 1..2
    val D_CLASS = 3..5
    val C_CLASS = 6..8
    val B_CLASS = 9..11
    val A_CLASS = 12..14
}
