package co.torvero.vida.analytics

/**
 * The kinds of inquiry mail, listed in this order by the inquiry picker.
 */
enum class InquiryType {
    FUNCTION_ERROR_REPORT,
    CONTENT_ERROR_REPORT,
    PRAISE_OR_SCORE_CERTIFICATION,
    PURCHASE,
    REFUND
}
