/*
 * An object wrapper that gives Java callers the Context extension getCompatColor.
 */
package common.ui.compat.color

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import common.android.ext.context.getCompatColor

object CompatColors {
    @ColorInt
    fun getCompatColor(context: Context, @ColorRes colorRes: Int): Int = context.getCompatColor(colorRes)
}
