/*
 * Shared helpers for the app: builders for Bundle, Intent and JSON objects, time values, MD5
 * hashing, Remote Config reads, display text for grades, payments and event periods, and merging
 * of response status codes. A single lazily built Gson instance is the only state kept in this
 * file, and it backs every toJson call. Other helpers read platform or SDK singletons (Remote
 * Config, Kakao and Facebook sessions, OneSignal) at call time, so their results follow the
 * current session state. The remaining functions build player, font or animation objects and
 * return them to the caller.
 */
package co.torvero.vida.analytics

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import co.torvero.vida.app.AppConfig
import co.torvero.vida.model.base.BaseData
import co.torvero.vida.model.etc.Error
import co.torvero.vida.model.etc.ParsedResponse
import co.torvero.vida.model.grade.Grade
import co.torvero.vida.model.payment.Payment
import co.torvero.vida.model.payment.PaymentLevel
import co.torvero.vida.model.vtree.Node
import co.torvero.vida.model.widget.TorveroEditTextState
import co.torvero.vida.util.format
import co.torvero.vida.util.toDateFormat
import com.airbnb.lottie.LottieComposition
import com.facebook.AccessToken
import com.facebook.Profile
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.GsonBuilder
import com.kakao.auth.Session
import com.onesignal.OneSignal
import java.security.MessageDigest
import java.util.Date
import java.util.Locale
import ooo.langoo.santatoeic.R
import org.json.JSONObject

/**
 * Runs the given block on a new empty Bundle and returns that Bundle, so extras can be set inline.
 */
fun bundle(puts: Bundle.() -> Unit) = Bundle().apply(puts)

fun intent(puts: Intent.() -> Unit) = Intent().apply(puts)

/**
 * Fixed at false, so isFlavorsForDev always reads false.
 */
private val devFlavor = false

val isFlavorsForDev: Boolean
    get() = devFlavor

/**
 * Integer division truncates, so 1999 ms becomes 1 second.
 */
val currentTimeSeconds: Long
    get() = System.currentTimeMillis() / 1000

val currentTimeMillis: Long
    get() = System.currentTimeMillis()

/**
 * The call form of currentTimeMillis. Its JVM name differs from the property getter's.
 */
@JvmName("currentTimeMillisNow")
fun getCurrentTimeMillis() = currentTimeMillis

/**
 * Built once on first use and then shared; it writes null fields and indents its output over
 * several lines.
 */
private val gsonLazy = lazy { GsonBuilder().serializeNulls().setPrettyPrinting().create() }

private val gson get() = gsonLazy.value

/**
 * Hashes the string's default-charset bytes and returns 32 lowercase hex characters.
 */
fun String.md5(): String =
        MessageDigest
                .getInstance("MD5")
                .digest(this.toByteArray())
                .toHexString()

fun Any.toJson(): String = gson.toJson(this)

/**
 * The call form of toJson. Its JVM name differs from the extension's.
 */
@JvmName("toJsonOf")
fun toJson(value: Any) = value.toJson()

/**
 * Keys whose value is null are left out rather than stored as JSON null, so jsonOf("a" to 1, "b"
 * to null) yields {"a":1}.
 */
fun jsonOf(vararg pairs: Pair<String, Any?>) = JSONObject().apply {
    pairs.forEach {
        val key = it.first
        val value = it.second
        if (value != null) {
            put(key, value)
        }
    }
}

fun emptyJsonOf() = jsonOf()

/**
 * Reified so the type can be passed on to getDataFromFbConfig; the callback is not called if the
 * fetch fails.
 */
inline fun <reified T> getConfigFromFb(key: String, crossinline onComplete: (value: T) -> Unit) {
    val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    // After a successful fetch the value is read right away and the callback runs before this
    // function returns.
    if (firebaseRemoteConfig.info.lastFetchStatus == FirebaseRemoteConfig.LAST_FETCH_STATUS_SUCCESS) {
        val data = getDataFromFbConfig<T>(firebaseRemoteConfig, key)
        onComplete(data)
    } else {
        val task = firebaseRemoteConfig.fetch()
        task.addOnCompleteListener(object : OnCompleteListener<Void?> {
            override fun onComplete(taskResult: Task<Void?>) {
                if (taskResult.isSuccessful) {
                    // Fetched values must be activated before the getters below can return them.
                    firebaseRemoteConfig.activateFetched()
                    val data = getDataFromFbConfig<T>(firebaseRemoteConfig, key)
                    onComplete(data)
                }
            }
        })
    }
}

/**
 * Only String, Boolean, Double and Long are read; any other T throws TypeCastException before a
 * value is read.
 */
inline fun <reified T> getDataFromFbConfig(fbConfig: FirebaseRemoteConfig, key: String): T =
        (when (T::class) {
            String::class -> fbConfig.getString(key)
            Boolean::class -> fbConfig.getBoolean(key)
            Double::class -> fbConfig.getDouble(key)
            Long::class -> fbConfig.getLong(key)
            else -> throw TypeCastException()
        }) as T


/**
 * Returns the "lowest" and "so_close" keys in that order, each paired with its title and subtitle
 * strings.
 */
fun getFeaturedLabelTypes(context: Context) = listOf(
        "lowest" to Pair(context.getString(R.string.featured_label_lowest_title), context.getString(R.string.featured_label_lowest_subtitle)),
        "so_close" to Pair(context.getString(R.string.featured_label_so_close_title), context.getString(R.string.featured_label_so_close_subtitle))
)

/**
 * Null when AppConfig.isJapan is set; otherwise the current Kakao session.
 */
val kakaoSession: Session?
    get() {
        if (AppConfig.isJapan) {
            return null
        }

        return Session.getCurrentSession()
    }

/**
 * Selects the Remote Config environment tag from isProduction.
 */
val FB_CONFIG_ENV: String
    get() = if (isProduction) "PRD" else "DEV"

/**
 * Width and height in pixels, taken from the context's resources.
 */
fun getDeviceSize(context: Context): Pair<Int, Int> {
    val displayMetrics = context.resources.displayMetrics
    val deviceWidth = displayMetrics.widthPixels
    val deviceHeight = displayMetrics.heightPixels

    return Pair(deviceWidth, deviceHeight)
}

/**
 * True when either the access token or the profile is missing.
 */
val isFacebookLogout: Boolean
    get() = if (AccessToken.getCurrentAccessToken() == null || Profile.getCurrentProfile() == null) true else false

/**
 * A value of 0 means that bound is absent; with start 0 and end set, the result is "~ end", and
 * with both 0 it is an empty string.
 */
fun getEventPeriod(startTimeEpoch: Long, endTimeEpoch: Long, pattern: String): String {
    val isStartTimeOnly = startTimeEpoch == 0L && endTimeEpoch > 0
    val isStartAndEndTime = startTimeEpoch > 0L && endTimeEpoch > 0L

    return when {
        startTimeEpoch > 0L && endTimeEpoch == 0L -> "${toDateFormat(startTimeEpoch, pattern)} ~"//시작 기간만 있을때
        isStartTimeOnly -> "~ ${toDateFormat(endTimeEpoch, pattern)}"//종료 기간만 있을때
        isStartAndEndTime -> "${toDateFormat(startTimeEpoch, pattern)} ~ ${toDateFormat(endTimeEpoch, pattern)}"//시작, 종료 기간이 다 있을때
        else -> ""
    }
}

/**
 * Only 1 to 9, 10 to 99 and exactly 100 map to a format string; 0, negatives and values above 100
 * yield the empty string resource.
 */
fun getQstnNumUrl(context: Context, number: Int): String {
    val oneToNine = 1..9
    val tenToNinetyNine = 10..99

    return when (number) {
        in oneToNine -> context.getString(R.string.number_sound_single_digit).format(number)
        in tenToNinetyNine -> context.getString(R.string.number_sound_double_digit).format(number)
        100 -> context.getString(R.string.number_sound_over_three_digits).format(number)
        else -> context.getString(R.string.empty)
    }
}

fun getGradeText(grade: Grade): String {
    return "grade ${grade.string}".toUpperCase()
}

/**
 * Ranges are checked from A to F and the first one holding grade.number wins; a number in none of
 * them gets the index image.
 */
fun getGradeBackground(grade: Grade): Int {
    return when (grade.number) {
        in AppConfig.A_CLASS -> R.mipmap.img_grade_a
        in AppConfig.B_CLASS -> R.mipmap.img_grade_b
        in AppConfig.C_CLASS -> R.mipmap.img_grade_c
        in AppConfig.D_CLASS -> R.mipmap.img_grade_d
        in AppConfig.E_CLASS -> R.mipmap.img_grade_e
        in AppConfig.F_CLASS -> R.mipmap.img_grade_f
        else -> R.mipmap.img_grade_index
    }
}

/**
 * Empty string when OneSignal has no user id yet.
 */
val oneSignalId: String
    get() {
        val status = OneSignal.getPermissionSubscriptionState()
        status.permissionStatus.enabled
        return status.subscriptionStatus.userId ?: ""
    }

fun getPaymentInfo(data: PaymentLevel): String {
    return when (data.enumType) {
        // expirationDate is in seconds, so it is multiplied by 1000 to get milliseconds for Date.
        Payment.Type.SUBSCRIBE -> Date(data.expirationDate * 1000).format("yyyy.MM.dd HH:mm")
        // Remaining questions, for example 50 available and 12 solved gives "38".
        Payment.Type.PAYGO -> (data.availableQuestionSize - data.solvedQuestionSize).toString()
        else -> ""
    }
}

/**
 * Fifteen labels in ascending order from F to A+.
 */
val gradeData = arrayOf("F", "E", "E+", "D-", "D", "D+", "C-", "C", "C+", "B-", "B", "B+", "A-", "A", "A+")

@JvmName("gradeDataOf")
fun getGradeData() = gradeData

/**
 * Converts an HTML string to a Spanned,
 * using the legacy mode flag on API 24 and above
 */
fun safeFromHtml(string: String): Spanned {
    return if (Build.VERSION.SDK_INT >= 24) {
        Html.fromHtml(string, 0)
    } else {
        // Below API 24 only the one-argument overload exists, so its deprecation warning is
        // suppressed here.
        @Suppress("DEPRECATION")
        Html.fromHtml(string)
    }
}

/**
 * Each nibble is masked to 0..15 so negative bytes index correctly: byte -1 gives x = -1, both
 * nibbles are 15, and the result is "ff".
 */
fun Byte.toHexString() = ("0123456789abcdef".let {
    val x = this.toInt()
    "${it[(x shr 4) and 0x0f]}${it[x and 0x0f]}"
})


/**
 * Two characters per byte in array order, so a 16-byte digest gives 32 characters.
 */
fun ByteArray.toHexString() = StringBuilder().let { result ->
    for (x in this) {
        result.append(x.toHexString())
    }
    result.toString()
}

/**
 * find keeps argument order, so (200, null), (404, e1), (500, e2) yields (500, e2); no arguments
 * yield (200, null).
 */
fun filterCodeAndError(vararg codeAndErrors: Pair<Int, Error?>): Pair<Int, Error?> {
    // First 5XX, else first 4XX, else first non-OK 2XX, else 200 without error

    return codeAndErrors.find { it.first in STATUS_5XX }
            ?: codeAndErrors.find { it.first in STATUS_4XX }
            ?: codeAndErrors.find { it.first in STATUS_2XX_WITHOUT_OK }
            ?: Pair(200, null)
}

/**
 * Pairs each item's code and error in order and lets filterCodeAndError pick the result.
 */
fun getCodeAndError(vararg data: BaseData): Pair<Int, Error?> {
    return filterCodeAndError(*data.map { Pair(it.code, it.error) }.toTypedArray())
}

fun <T> getCodeAndError(vararg responses: ParsedResponse<out T>): Pair<Int, Error?> {
    return filterCodeAndError(*responses.map { Pair(it.code, it.error) }.toTypedArray())
}

/**
 * An empty password keeps the DEFAULT state but still returns a message; five characters give
 * ERROR, and six or more pass with the empty string resource.
 */
fun validatePassword(password: String): Pair<TorveroEditTextState.Type, Int> {

    return when {
        password.isEmpty() -> Pair(TorveroEditTextState.Type.DEFAULT, R.string.error_pass_empty)
        password.length < 6 -> Pair(TorveroEditTextState.Type.ERROR, R.string.error_pass_min_length)
        else -> Pair(TorveroEditTextState.Type.DEFAULT, R.string.empty)
    }

}

val isProduction: Boolean
    get() = "japanProduction".toLowerCase(Locale.getDefault()).contains("production")

val productSource: String
    get() = "santatoeic"

/**
 * Loads from the assets "lottie" folder on the calling thread; an IllegalArgumentException yields
 * null, while other exceptions propagate.
 */
fun lottieCompositionFromFileSync(context: Context, fileName: String) = try {
    LottieComposition.Factory.fromFileSync(context, "lottie/$fileName")
} catch (e: IllegalArgumentException) {
    null
}

/**
 * Any code not listed maps to an empty string.
 */
fun getBillingErrorType(result: Int): String = when (result) {
    0 -> "OK"
    1 -> "USER_CANCELED"
    2 -> "SERVICE_UNAVAILABLE"
    3 -> "BILLING_UNAVAILABLE"
    4 -> "ITEM_UNAVAILABLE"
    5 -> "DEVELOPER_ERROR"
    6 -> "ERROR"
    7 -> "ITEM_ALREADY_OWNED"
    8 -> "ITEM_NOT_OWNED"
    -1 -> "SERVICE_DISCONNECTED"
    else -> ""
}

/**
 * Walks the tree depth first and appends to the caller's list without clearing it, so matches keep
 * tree order.
 */
fun getAllChunkRef(children: List<Node>, list: MutableList<Node.ChunkRef>) {
    children.forEach {
        when {
            // A ChunkRef lacking both flags is not added; it falls through to the later branches
            // and its children are searched.
            it is Node.ChunkRef && (it.isTextEn || it.isSoundEn) -> {
                list.add(it)
            }
            it is Node.Messages -> getAllChunkRef(it.children, list)
            // A Message's rows come from its data rather than its children.
            it is Node.Message -> getAllChunkRef(it.data.getRow(), list)
            // segments are not searched
            it is Node.Segment -> {
            }
            it.children.isEmpty() -> {
            }
            else -> getAllChunkRef(it.children, list)
        }
    }
}

/**
 * Builds a new Typeface from assets/fonts on each call, with no caching.
 */
fun getFont(context: Context, style: String): Typeface {
    return Typeface.createFromAsset(context.getAssets(), "fonts/$style")
}

fun initVideo(viewExoPlayer: PlayerView, uri: Uri, repeat: Boolean = true): SimpleExoPlayer {
    val loadControl = DefaultLoadControl()
    val context = viewExoPlayer.context
    val trackSelector = DefaultTrackSelector(AdaptiveTrackSelection.Factory())
    val userAgent = Util.getUserAgent(context, "release")
    val dataSourceFactory = DefaultDataSourceFactory(context, userAgent)
    val extractorsFactory = DefaultExtractorsFactory()
    val videoSource = ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
            .createMediaSource(uri)


    // The player is created, prepared and attached to the view here, but never released; the
    // caller keeps it.
    val exoPlayer = ExoPlayerFactory.newSimpleInstance(context, trackSelector, loadControl)

    exoPlayer.prepare(videoSource)
    viewExoPlayer.player = exoPlayer
    // The view shows no playback controls, and playback starts once ready because playWhenReady is
    // set.
    viewExoPlayer.useController = false
    exoPlayer.repeatMode = if (repeat) Player.REPEAT_MODE_ALL else Player.REPEAT_MODE_OFF
    exoPlayer.playWhenReady = true

    return exoPlayer
}
