/*
 * getCompatColor resolves a colour resource through ContextCompat; displaySize builds a new Point
 * on every read and fills it from the window manager's default display.
 */
package common.android.ext.context

import android.content.Context
import android.graphics.Point
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

@ColorInt
fun Context.getCompatColor(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

/**
 * The size of the default display in pixels.
 */
val Context.displaySize: Point
    get() = Point().also {
        (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getSize(it)
    }
