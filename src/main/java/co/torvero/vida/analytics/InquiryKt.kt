/*
 * Builds and opens a support email for one of the inquiry types. showInquiry fills an ACTION_SEND
 * intent addressed to supportEmail. The subject is a prefix plus the type's localized name, and
 * the body is a per-type template filled with the student's email and device info. A chooser lets
 * the user pick a mail app, and if starting it throws, a toast says that no email app exists.
 */
package co.torvero.vida.analytics

import android.content.Context
import android.content.Intent
import co.torvero.vida.model.student.StudentResult
import co.torvero.vida.util.toast
import ooo.langoo.santatoeic.R

// The developer account is only used when the server flavor is "dev"
val supportAccount = if ("production" == "dev")
    "developer"
else
    "support"
/**
 * Built from supportAccount, which is always the support account because the two literals compared
 * above never match.
 */
val supportEmail = "$supportAccount+app@company.example"

private fun buildSubject(context: Context, type: InquiryType): String {
    val prefix = context.getString(R.string.inquiry_title_prefix)
    val name = context.getString(getInquiryTypeName(type))

    return "$prefix $name"
}

/**
 * The when is exhaustive, so any new InquiryType value must be given a title resource here or the
 * code won't compile.
 */
fun getInquiryTypeName(type: InquiryType) = when (type) {
    InquiryType.FUNCTION_ERROR_REPORT -> R.string.inquiry_function_error_report_title
    InquiryType.CONTENT_ERROR_REPORT -> R.string.inquiry_content_error_report_title
    InquiryType.PRAISE_OR_SCORE_CERTIFICATION -> R.string.inquiry_praise_or_score_certification_title
    InquiryType.PURCHASE -> R.string.inquiry_purchase_title
    InquiryType.REFUND -> R.string.inquiry_refund_title
}

fun showInquiry(context: Context, type: InquiryType, result: StudentResult? = null) {
    val intent = Intent(Intent.ACTION_SEND)
    // Trimmed so that blank lines at the ends of a template don't reach the mail body.
    val body = buildBody(context, type, result)
            .trim()

    intent.apply {
        // The message/rfc822 type narrows the chooser to apps that handle email.
        this.type = "message/rfc822"
        putExtra(Intent.EXTRA_EMAIL, arrayOf(supportEmail))
        putExtra(Intent.EXTRA_SUBJECT, buildSubject(context, type))
        putExtra(Intent.EXTRA_TEXT, body)
    }

    try {
        val chooserTitle = context.getString(R.string.inquiry)
        context.startActivity(Intent.createChooser(intent, chooserTitle))
    } catch (exception: Exception) {
        toast(context, R.string.toast_there_is_no_email_app)
    }
}

private fun buildBody(context: Context, type: InquiryType, result: StudentResult?): String {
    // Falls back to the no-email string when the result, its data or the email is null; in that
    // case level is often null too, and the device info shows "User Info: null".
    val email: String = result?.data?.email ?: context.getString(R.string.inquiry_no_email)
    val level = result?.meta?.level
    val deviceInfo: String = getSimpleDeviceInfo(level)

    // The praise template gets only the email, while the other bodies also get the device info;
    // REFUND falls to the else branch.
    return when (type) {
        InquiryType.FUNCTION_ERROR_REPORT -> context.getString(R.string.inquiry_function_error_report_body).format(email, deviceInfo)
        InquiryType.CONTENT_ERROR_REPORT -> context.getString(R.string.inquiry_function_error_report_body).format(email, deviceInfo)
        InquiryType.PRAISE_OR_SCORE_CERTIFICATION -> context.getString(R.string.inquiry_praise_or_score_certification_body).format(email)
        InquiryType.PURCHASE -> context.getString(R.string.inquiry_purchase_body).format(email, deviceInfo)
        else -> context.getString(R.string.inquiry_function_error_report_body).format(email, deviceInfo)
    }
}
