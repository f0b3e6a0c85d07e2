// Stand-in for androidx.databinding.adapters.ImageViewBindingAdapter of the androidx data-binding
// runtime (not served by any registry): the image adapter that the binding classes call.
package androidx.databinding.adapters

import android.graphics.drawable.Drawable
import android.widget.ImageView

object ImageViewBindingAdapter {
    /** Shows the drawable; null clears the image. */
    @JvmStatic
    fun setImageDrawable(view: ImageView, drawable: Drawable?) {
        view.setImageDrawable(drawable)
    }
}
