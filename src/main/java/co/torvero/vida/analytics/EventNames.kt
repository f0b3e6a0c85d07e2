package co.torvero.vida.analytics

/**
 * Event names sent to AppsFlyer, Adbrix and Mixpanel.
 */
object EventNames {
    const val PURCHASE = "purchase"
    const val ENTER_DP_PAGE = "enter_dp_page"
    const val TOUCH_PAY_BUTTON = "touch_pay_button"
}

const val PLAY_LECTURE = "play_lecture"

const val DIAGNOSIS_COMPLETE = "diagnosis_complete"
