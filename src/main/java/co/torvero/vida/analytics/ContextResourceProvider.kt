/*
 * Implements ResourceProvider on top of an Android Context, so callers can load drawables and
 * strings without holding the Context themselves.
 */
package co.torvero.vida.analytics

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable

class ContextResourceProvider(private val context: Context) : ResourceProvider {
    /**
     * Throws NotFoundException instead of passing on a null when the Context finds no drawable.
     */
    override fun getDrawable(id: Int): Drawable = context.getDrawable(id) ?:
            throw Resources.NotFoundException("Drawable with resource ID $id is not found.")

    override fun getString(id: Int, vararg arguments: Any): String {
        val resources = context.resources

        // The formatting overload is used only when arguments are given; with none, the stored
        // string comes back unformatted.
        return when(arguments.isNotEmpty()) {
            true -> resources.getString(id, *arguments)
            false -> resources.getString(id)
        }
    }
}
