/*
 * Show and dismiss helpers for dialogs, plus button tinting and a transparent-window builder.
 * Showing is skipped when the host activity is finishing or destroyed, and a null result signals
 * that skip.
 */
package co.torvero.vida.util

import android.app.Activity
import android.app.Dialog
import androidx.appcompat.app.AlertDialog
import co.torvero.vida.viewmodel.BaseActivity
import ooo.langoo.santatoeic.R

/**
 * Always returns true; a dialog that is already visible is dismissed first, so show starts it
 * again.
 */
fun AlertDialog.dismissAndShow(): Boolean {
    if (isShowing) {
        dismiss()
    }
    show()
    return true
}

fun Dialog.dismissIfShowing() {
    if (isShowing) {
        dismiss()
    }
}

/**
 * Returns Unit when the dialog was shown and null when the activity is missing or going away, so
 * callers can chain with ?:.
 */
fun Dialog.safeShow(activity: BaseActivity?): Unit? {
    if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
        if (isShowing) {
            dismiss()
        }
        show()
        return Unit
    }
    return null
}

inline fun AlertDialog.setNegativeBtnTextColor(color: Int) {
    getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(color)
}

inline fun AlertDialog.setPositiveBtnTextColor(color: Int) {
    getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(color)
}

fun AlertDialog.Builder.showAsTransparentBackground(activity: Activity?): AlertDialog? {
    return if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
        show().apply {
            window?.setBackgroundDrawableResource(R.color.transparent)
        }
    } else null
}
