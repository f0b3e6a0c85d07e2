package co.torvero.vida.util

import android.app.Activity
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

fun <T : View?> Activity.find(@IdRes id: Int): T? {
    return findViewById<T>(id)
}

/**
 * Searches the host activity's views, not only this fragment's. Returns null while detached.
 */
fun <T : View?> Fragment.find(@IdRes id: Int): T? {
    return activity?.findViewById<T>(id)
}

/**
 * Stores each found view in this view's tags under its own id, so later lookups skip findViewById.
 */
fun <T : View?> View.find(@IdRes id: Int): T? {
    // check if the view has been already collected
    getTag(id)?.let {
        return it as? T
    }
    // the view is not collected yet
    return findViewById<View>(id)?.apply {
        this@find.setTag(id, this)
    } as T?
}

@JvmName("findOf") fun <T : View?> find(view: View, @IdRes id: Int): T? = view.find(id)
