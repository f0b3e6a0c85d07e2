package co.torvero.vida.analytics

import android.graphics.drawable.Drawable

/**
 * Resources for code that holds no Context, such as view models.
 */
interface ResourceProvider {
    fun getDrawable(id: Int): Drawable

    fun getString(id: Int, vararg arguments: Any): String
}
