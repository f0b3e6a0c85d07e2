/*
 * Fragment-side wrappers that forward to the host activity's or context's helpers and return null
 * or 0 when the fragment is detached. They also cover view model lookup, delayed actions,
 * launching other apps and starting activities for a result.
 */
package co.torvero.vida.util

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import androidx.annotation.AttrRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import co.torvero.vida.viewmodel.BaseFragment
import kotlin.reflect.KClass
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun Fragment.attr(@AttrRes id: Int): Int {
    return activity?.let {
        it.attr(id)
    } ?: 0
}

fun Fragment.browse(url: String): Unit? {
    return activity?.let {
        it.browse(url)
    }
}

inline fun <reified T : ViewModel> Fragment.getViewModel(vmf: ViewModelProvider.Factory): T {
    return ViewModelProviders.of(this, vmf).get(T::class.java)
}

/**
 * The default token comes from the activity's focused view at call time, and it is null when
 * nothing has focus.
 */
fun Fragment.hideKeyboard(windowToken: IBinder? = activity?.currentFocus?.windowToken ) {
    activity?.let { it.hideKeyboard(windowToken) }
}

/**
 * Waits with a suspending delay instead of blocking, inside a coroutine launched from BaseFragment
 * as its scope.
 */
fun BaseFragment.postDelayed(delayMillis: Long, action: () -> Unit): Unit {
    launch {
        delay(delayMillis)
        action.invoke()
    }
}

/**
 * Opens the installed app through its launch intent; when the activity is gone or the package has
 * no launch intent, it falls back to goToPlayStore.
 */
fun Fragment.startApp(packageName: String) {
    val intent = activity?.run {
        packageManager?.getLaunchIntentForPackage(packageName)
    }
    if (intent == null) {
        goToPlayStore(context!!, packageName)
    } else {
        startActivity(intent)
    }
}

fun Fragment.startForResult(kClass: KClass<out Activity>, requestCode: Int, bundle: Bundle? = null) {
    val intent = Intent(context, kClass.java)
    bundle?.let { intent.putExtras(it) }
    startActivityForResult(intent, requestCode)
}

fun Fragment.toast(obj: Any) = activity?.let { it.toast(obj) }

fun Fragment.trackAfEvent(eventName: String, eventValues: Map<String, Any>) = context?.let {
    it.trackAfEvent(eventName, eventValues)
}
