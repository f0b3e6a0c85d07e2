/*
 * setOverlayToolbar sets an elevation of 8 dp, converted to pixels, and ignores a null view; load
 * forwards to loadUrl.
 */
package common.android.ext.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.view.ViewCompat
import common.android.ext.dimension.toPixel

/**
 * Raises [view] above the toolbar, so an overlay covers it too.
 */
fun setOverlayToolbar(view: View?, context: Context) {
    view?.let { ViewCompat.setElevation(it, 8f.toPixel(context)) }
}

fun View.setMargins(left: Int, top: Int, right: Int, bottom: Int) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.setMargins(left, top, right, bottom)
        // Assigning the params back makes the view lay out again, so the new margins take effect;
        // params without margins are left untouched.
        layoutParams = it
    }
}

fun WebView.load(url: String) = loadUrl(url)
