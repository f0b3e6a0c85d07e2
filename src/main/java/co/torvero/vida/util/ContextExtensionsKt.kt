/*
 * Context extension helpers used across the app: font spans and recursive typeface setting,
 * toasts, theme attribute and dimension lookups, animation durations, intents for the browser,
 * main and web screens, prebuilt alert dialogs, and analytics calls. The @JvmName wrappers give
 * Java callers the same helpers as plain static functions that take the Context first. The dialog
 * builders return unshown AlertDialogs whose action buttons dismiss first and then run the
 * supplied lambda. Revenue tracking sends one purchase item to both AppsFlyer and Adbrix, and
 * AppConfig.isJapan() gates Adbrix and Mixpanel.
 */
package co.torvero.vida.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.TypedArray
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.annotation.StyleableRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import co.torvero.vida.analytics.EventNames
import co.torvero.vida.app.AppConfig
import co.torvero.vida.main.MainActivity
import co.torvero.vida.model.payment.Purchase
import co.torvero.vida.web.WebActivity

import com.appsflyer.AppsFlyerLib
import com.igaworks.adbrix.IgawAdbrix
import com.igaworks.commerce.IgawCommerce

import com.mixpanel.android.mpmetrics.MixpanelAPI

import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan
import io.github.inflationx.calligraphy3.TypefaceUtils

import ooo.langoo.santatoeic.R

/**
 * Each read loads the medium font from the asset path held in a string resource and wraps it in a
 * new span.
 */
val Context.mediumFontSpan: CalligraphyTypefaceSpan
    get() {
        val typeface = TypefaceUtils.load(assets, getString(R.string.font_path_notosans_medium))
        return  CalligraphyTypefaceSpan(typeface)
    }

@JvmName("mediumFontSpanOf") fun getMediumFontSpan(context: Context) = context.mediumFontSpan

val Context.regularFontSpan: CalligraphyTypefaceSpan
    get() {
        val typeface = TypefaceUtils.load(assets, getString(R.string.font_path_notosans_regular))
        return  CalligraphyTypefaceSpan(typeface)
    }

@JvmName("regularFontSpanOf") fun getRegularFontSpan(context: Context) = context.regularFontSpan

/**
 * Does nothing when the receiver is null; otherwise it builds one Typeface from the asset path
 * named by id (the regular font by default) and sets it on view and every TextView beneath it.
 */
fun Context?.applyFont(view: View, @StringRes id: Int = R.string.font_path_notosans_regular) {
    this?.run {
        applyTypefaceRecursively(
                this,
                view,
                Typeface.createFromAsset(assets, getString(id)))
    }
}

inline fun Context.toast(@StringRes id: Int) {
    Toast.makeText(this, id, Toast.LENGTH_SHORT).show()
}

/**
 * A null obj shows nothing; any other value is shown through its toString().
 */
inline fun Context.toast(obj: Any?) {
    if (obj != null) {
        Toast.makeText(this, obj.toString(), Toast.LENGTH_SHORT).show()
    }
}

@JvmName("toastOf") fun toast(context: Context, @StringRes id: Int) = context.toast(id)

@JvmName("toastOf") fun toast(context: Context, obj: Any?) = context.toast(obj)

/**
 * Depth-first walk: a TextView, including subclasses such as Button, gets the typeface, a
 * ViewGroup recurses into each non-null child, and any other view is left unchanged.
 */
private fun applyTypefaceRecursively(context: Context, view: View, typeface: Typeface) {
    when(view) {
        is TextView -> {
            view.typeface = typeface
        }

        is ViewGroup -> {
            (0 until view.childCount).mapNotNull {view.getChildAt(it)}.forEach{
                applyTypefaceRecursively(context, it, typeface)
            }
        }
    }
}

/**
 * Resolves attrs from the XML set against the current theme; the caller owns the returned
 * TypedArray and should recycle it.
 */
fun Context.getStyledAttrs(set: AttributeSet, @StyleableRes attrs: IntArray,
                           @AttrRes defStyleAttr: Int = 0, @StyleRes defStyleRes: Int = 0): TypedArray {
    return theme.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes)
}

val Context.cellPadding: Float
    get() = resources.getDimension(R.dimen.cell_padding)

/**
 * ActivityNotFoundException surfaces when no installed app handles the VIEW intent for the parsed
 * URL.
 */
@Throws(ActivityNotFoundException::class, Exception::class)
fun Context.browse(url: String) {
    Intent(Intent.ACTION_VIEW).apply {
        data = Uri.parse(url)
        startActivity(this)
    }
}

/**
 * CLEAR_TOP finishes any activities above an existing MainActivity in the task; a null uri leaves
 * the intent without data.
 */
inline fun Context.startMainActivity(uri: Uri? = null) {
    Intent(this, MainActivity::class.java).apply {
        data = uri
        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(this)
    }
}

inline fun Context.showWebViewWith(bundle: Bundle) {
    start(WebActivity::class, bundle)
}

@JvmName("showWebViewWithOf") fun showWebViewWith(context: Context, extras: Bundle) = context.showWebViewWith(extras)

fun Context.getCompatDrawable(@DrawableRes id: Int): Drawable? {
    return ContextCompat.getDrawable(this, id)
}

/**
 * Returns TypedValue.data with references resolved, so a color attribute gives the color int; the
 * resolve result is ignored, so an unknown attribute gives the fresh TypedValue's 0.
 */
fun Context.attr(@AttrRes id: Int): Int {
    with(TypedValue()) {
        theme.resolveAttribute(id, this, true)
        return data
    }
}

fun Context.attrDrawable(@AttrRes id: Int): Drawable? {
    with(TypedValue()) {
        theme.resolveAttribute(id, this, true)
        return ContextCompat.getDrawable(this@attrDrawable, resourceId)
    }
}

/**
 * Resolves actionBarSize to its dimension resource and converts that to whole pixels.
 */
fun Context.toolbarHeight(): Int {
    with(TypedValue()) {
        theme.resolveAttribute(androidx.appcompat.R.attr.actionBarSize, this, true)
        return resources.getDimensionPixelSize(resourceId)
    }
}

val Context.shortAnimTime: Long
    get() = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()

@JvmName("shortAnimTimeFn") fun Context.getShortAnimTime() = shortAnimTime

/**
 * Constant zero, so callers can pick an instant duration in place of an animated one.
 */
val Context.noAnimTime
    get() = 0L

@JvmName("noAnimTimeFn") fun Context.getNoAnimTime() = noAnimTime

val Context.mediumAnimTime: Long
    get() = resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()

@JvmName("mediumAnimTimeFn") fun Context.getMediumAnimTime() = mediumAnimTime

val Context.longAnimTime: Long
    get() = resources.getInteger(android.R.integer.config_longAnimTime).toLong()

/**
 * False for landscape and for an undefined orientation.
 */
val Context.isPortrait: Boolean
    get() = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

/**
 * The positive button dismisses before running positiveAction, and cancel only dismisses; the
 * caller must show the dialog.
 */
fun Context.makeInduceSignUpDialog(positiveAction: () -> Unit): AlertDialog =
        AlertDialog.Builder(this, androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert)
            .setTitle(getString(R.string.induce_signup_dialog_title))
            .setMessage(getString(R.string.induce_signup_dialog_message))
            .setPositiveButton(getString(R.string.induce_signup_positive_button)) { di, _ ->
                di?.dismiss()
                positiveAction()
            }
            .setNegativeButton(getString(android.R.string.cancel), CancelDismissListener)
            .create()

fun Context.makeSkipDiagnosisDialog(positiveAction: () -> Unit): AlertDialog =
        SpannableStringBuilder().apply {
            val bold = StyleSpan(Typeface.BOLD)
            // The builder is still empty, so start is 0 and the bold span covers the whole title,
            // e.g. 0 to 12 for a 12-character title.
            var start = length
            append(getString(R.string.skip_diagnosis_dialog_title))
            setSpan(bold, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }.let { title ->

            AlertDialog.Builder(this, androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert)
                    .setTitle(title)
                    .setMessage(getString(R.string.skip_diagnosis_dialog_message))
                    .setPositiveButton(getString(R.string.dialog_default_positive_title)) { di, _ ->
                        di?.dismiss()
                        positiveAction()
                    }
                    .setNegativeButton(getString(R.string.dialog_default_negative_title), NegativeDismissListener)
                    .create()
        }

/**
 * Unlike the other dialogs, the positive button only dismisses, and skipAction runs from the
 * negative button after it dismisses.
 */
fun Context.makeSkipTouringDialog(skipAction: () -> Unit): AlertDialog =
        AlertDialog.Builder(this, androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert)
            .setMessage(R.string.touring_skip_warning_dialog_message)
            .setPositiveButton(R.string.like_it, PositiveDismissListener)
            .setNegativeButton(R.string.dislike_it) { di, _ ->
                di?.dismiss()
                skipAction()
            }
            .create()

/**
 * A non-null rate is formatted into the matching-rate string; null falls back to the no-rate
 * string.
 */
fun Context.getMatchingRateText(matchingRate: Int?) = matchingRate?.run {
    getString(R.string.curation_matching_rate).format(matchingRate)
} ?: run {
    getString(R.string.curation_no_matching_rate)
}

@JvmName("getMatchingRateTextOf") fun getMatchingRateText(context: Context, matchingRate: Int?) = context.getMatchingRateText(matchingRate)

fun Context.getAppName(): String = getString(R.string.app_name)

/**
 * The instance is always fetched, then dropped in favor of null when AppConfig.isJapan() is true.
 */
fun Context.getMixpanel(): MixpanelAPI? =
        MixpanelAPI.getInstance(this, "")
                .takeUnless { AppConfig.isJapan() }

/**
 * Hands AppsFlyer the application context rather than the receiver.
 */
fun Context.trackAfEvent(eventName: String, eventValues: Map<String, Any>) {
    AppsFlyerLib.getInstance().trackEvent(applicationContext, eventName, eventValues)
}

/**
 * Sends the same item to AppsFlyer, then to Adbrix, which may skip itself.
 */
fun Context.trackRevenue(item: Purchase.Item) {
    trackRevenueWithAF(item)
    trackRevenueWithAdbrix(item)
}

fun Context.trackRevenueWithAF(item: Purchase.Item) {

    with(item) {
        // Maps the item's id, type and final amount onto AppsFlyer's content and revenue keys for
        // the af_purchase event.
        val values = mapOf(
                "af_content_id" to id,
                "af_content_type" to type,
                "af_revenue" to finalAmount)

        trackAfEvent("af_purchase", values)
    }
}

fun Context.trackRevenueWithAdbrix(item: Purchase.Item) {

    // Returning here sends neither the retention event nor the purchase event.
    if (AppConfig.isJapan()) return
    IgawAdbrix.retention(EventNames.PURCHASE)

    with(item) {
            // Records the purchase with the id as a string and the amount as a double, with
            // currency fixed to KRW and payment method fixed to mobile payment.
            IgawAdbrix.purchase(
                    this@trackRevenueWithAdbrix,
                    id.toString(),
                    finalAmount.toDouble(),
                    IgawCommerce.Currency.KR_KRW,
                    IgawCommerce.IgawPaymentMethod.MobilePayment)
    }
}
