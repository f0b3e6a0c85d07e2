/*
 * Shows a Toast from an Activity, Fragment or RecyclerView holder, using either a string resource
 * or literal text. The duration defaults to Toast.LENGTH_SHORT.
 */
package co.torvero.vida.util

import android.app.Activity
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

fun Activity.toast(@StringRes resId: Int, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, resId, duration).show()
}

fun Activity.toast(message: String, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, message, duration).show()
}

fun Fragment.toast(@StringRes resId: Int, duration: Int = Toast.LENGTH_SHORT) {
    // Fragment versions use the fragment's host activity as the context.
    Toast.makeText(activity, resId, duration).show()
}

fun Fragment.toast(message: String, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(activity, message, duration).show()
}

fun RecyclerView.ViewHolder.toast(@StringRes resId: Int, duration: Int = Toast.LENGTH_SHORT) {
    // Holder versions take their context from the item view.
    Toast.makeText(itemView.context, resId, duration).show()
}

fun RecyclerView.ViewHolder.toast(message: String, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(itemView.context, message, duration).show()
}
