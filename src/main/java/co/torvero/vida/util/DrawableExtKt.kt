/*
 * Tints the drawable with a color resource using SRC_IN, then returns the same drawable for
 * chaining.
 */
package co.torvero.vida.util

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

fun Drawable.setColor(context: Context, @ColorRes color: Int): Drawable {
    this.setColorFilter(ContextCompat.getColor(context, color), PorterDuff.Mode.SRC_IN)
    return this
}
