/*
 * Extension helpers that build explicit intents for a target activity class and start them from a
 * Context, Activity or Fragment. An optional Bundle is copied into the intent as extras, and an
 * optional flags value is added to the intent. Reified overloads take the class from a type
 * argument and forward to the KClass versions. Functions marked with @JvmName give Java callers
 * distinct names. When a request code is given, the activity is started for a result. Otherwise it
 * is started plainly.
 */
package co.torvero.vida.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import kotlin.reflect.KClass

/**
 * The new activity is launched before this one finishes, so the caller is not left on the back
 * stack.
 */
fun Activity.finishAfterStart(kClass: KClass<out Activity>) {
    val intent = Intent(this, kClass.java)
    startActivity(intent)
    finish()
}

/**
 * Fade animations are requested first, then the activity finishes through ActivityCompat, which
 * plays any exit transition where the platform supports it.
 */
fun Activity.finishWithFadeInAndOut() {
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    ActivityCompat.finishAfterTransition(this)
}

fun Context.start(kClass: KClass<out Activity>, bundle: Bundle? = null) {
    val intent = Intent(this, kClass.java)
    bundle?.let { intent.putExtras(it) }
    startActivity(intent)
}

@JvmName("startOf") fun start(context: Context, kClass: KClass<out Activity>, bundle: Bundle? = null) = context.start(kClass, bundle)

inline fun <reified T : Activity> Context.start(args: Bundle? = null) = start(T::class, args)

/**
 * This resolves to the overload that takes flags, and addFlags merges the flags with any the
 * intent already has.
 */
inline fun <reified T : Activity> Context.start(flags: Int?, args: Bundle? = null) = start(T::class, flags, args)

/**
 * This resolves to the Fragment overload with a null request code, so it always does a plain
 * start.
 */
inline fun <reified T : Activity> Fragment.start(extras: Bundle? = null) = start(T::class, extras)

// Does nothing when the context is not an Activity.
fun Context.startForResult(kClass: KClass<out Activity>, requestCode: Int, bundle: Bundle? = null) {
    (this as? Activity)?.let {
        val intent = Intent(this, kClass.java)
        bundle?.let { intent.putExtras(it) }
        it.startActivityForResult(intent, requestCode)
    }
}

fun Fragment.start(kClass: KClass<out Activity>, bundle: Bundle? = null, requestCode: Int? = null) {
    val intent = Intent(activity, kClass.java)
    bundle?.let { intent.putExtras(it) }
    // With a request code, the result comes back to this fragment. With null, the ?: run branch
    // starts the activity without expecting a result.
    requestCode?.let {
        startActivityForResult(intent, it)
    } ?: run {
        startActivity(intent)
    }
}

fun Fragment.start(kClass: KClass<out Activity>, requestCode: Int) {
    startActivityForResult(Intent(activity, kClass.java), requestCode)
}

fun Context.start(kClass: KClass<out Activity>, flags: Int? = null, bundle: Bundle? = null) {
    val intent = Intent(this, kClass.java)
    flags?.let { intent.addFlags(it) }
    bundle?.let { intent.putExtras(it) }
    startActivity(intent)
}
