// Stand-in for androidx.databinding.adapters.ViewBindingAdapter of the androidx data-binding
// runtime (not served by any registry): the background adapter that the binding classes call.
package androidx.databinding.adapters

import android.graphics.drawable.Drawable
import android.view.View

object ViewBindingAdapter {
    /** Sets the background; null removes it. */
    @JvmStatic
    fun setBackground(view: View, drawable: Drawable?) {
        view.background = drawable
    }
}
