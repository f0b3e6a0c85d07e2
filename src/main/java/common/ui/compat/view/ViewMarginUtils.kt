/*
 * Sets the elevation of a view from any Number; a null view is ignored.
 */
package common.ui.compat.view

import android.view.View
import androidx.core.view.ViewCompat

object ViewMarginUtils {
    fun setCompatElevation(view: View?, elevation: Number) {
        view?.let { ViewCompat.setElevation(it, elevation.toFloat()) }
    }
}
