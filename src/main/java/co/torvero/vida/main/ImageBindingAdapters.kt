/*
 * Data binding adapters that let layouts load images with Picasso, fill a text from a string
 * resource with an optional count, and show or hide a view. Each adapter checks its input first
 * and leaves the view unchanged when the value gives nothing to show.
 */
@file:JvmName("ImageBindingAdapters")

package co.torvero.vida.main

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.databinding.BindingAdapter
import core.common.extensions.web.isImageUrl
import com.squareup.picasso.Picasso

@BindingAdapter("image")
fun ImageView.setImage(@DrawableRes drawable: Int) {
    // A zero resource id leaves whatever image the view already has.
    if (drawable == 0) return

    Picasso.with(context)
            .load(drawable)
            .into(this)
}

@BindingAdapter("imgUrl")
fun setImageUrl(view: ImageView, imageUrl: String?) {
    // Null, empty or non-image URLs are skipped, so the view keeps its current image.
    if (!imageUrl.isNullOrEmpty() && imageUrl.isImageUrl()) {
        Picasso.with(view.context)
                .load(imageUrl)
                .into(view)
    }
}

@BindingAdapter(value = ["desc", "collaboItemRemainingCount"], requireAll = true)
fun linkText(view: TextView, desc: Int, collaboItemRemainingCount: Int) {
    // Example: a count of 3 formats the resource with 3, -1 shows the resource unformatted, and 0
    // leaves the existing text in place.
    if (collaboItemRemainingCount == 0) return

    val text =
            if (collaboItemRemainingCount == -1)
                view.context.getString(desc)
            else
                String.format(view.context.getString(desc), collaboItemRemainingCount)

    view.text = text
}

@BindingAdapter("goneUnless")
fun goneUnless(view: View, visible: Boolean) {
    view.visibility = if (visible) View.VISIBLE else View.GONE
}
