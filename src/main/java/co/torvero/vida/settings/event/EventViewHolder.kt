/*
 * Binds one Event to a list row. It styles the row by whether the event has ended, fills the
 * title, period and bottom label, loads the thumbnail with Picasso, and forwards taps to the
 * listener. Ended events get gray text and a heavier dim overlay, and open events get white text
 * and a lighter overlay.
 */
package co.torvero.vida.settings.event

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import co.torvero.vida.model.event.Event
import co.torvero.vida.viewmodel.LayoutContainerViewHolder
import com.squareup.picasso.Picasso
import ooo.langoo.santatoeic.R

class EventViewHolder(
        override val containerView: View,
        val listener: EventClickListener
) : LayoutContainerViewHolder(containerView) {
    fun bind(item: Event) {
        with(itemView) {
            // Styling is reapplied on every bind because rows are recycled, so an open event must
            // undo an ended event's gray look.
            applyEndedStyle(item.isEnd)
            context.run {
                // The title view shows title and subtitle on two lines, while the subtitle view
                // receives the event period instead.
                val title = item.title + "\n" + item.subtitle
                val eventPeriod = item.eventPeriod
                bindEventDetails(this, title, eventPeriod, item.isEnd, item.thumbnailUrl)
            }
            // The listener is reset on every bind so a recycled row reports the item it currently
            // shows.
            setOnClickListener { listener.onClick(item) }
        }
    }

    private fun View.bindEventDetails(
            context: Context,
            title: String,
            eventPeriod: String,
            isEnd: Boolean,
            thumbnailUrl: String
    ) {
        findViewById<TextView>(R.id.tvEventTitle).text = title
        findViewById<TextView>(R.id.tvEventSubtitle).text = eventPeriod

        with(findViewById<TextView>(R.id.tvBottomDesc)) {
            // Ended events show the closed label, and all others show the prompt to view details.
            text = if (isEnd) context.getString(R.string.event_closed)
            else context.getString(R.string.event_show_detail)
        }
        loadThumbnail(findViewById(R.id.ivBackground), thumbnailUrl)
    }

    private fun View.applyEndedStyle(isEnd: Boolean) {
        val (titleColor, bgStyle) = resolveDimmedColors(isEnd)
        findViewById<TextView>(R.id.tvEventTitle).setTextColor(titleColor)
        findViewById<TextView>(R.id.tvEventSubtitle).setTextColor(titleColor)
        findViewById<TextView>(R.id.tvBottomDesc).setTextColor(titleColor)
        findViewById<View>(R.id.viewDimmed).setBackgroundResource(bgStyle)
    }

    // Text color and dim overlay background resource, depending on whether the event has ended
    @SuppressLint("ResourceAsColor")
    private fun View.resolveDimmedColors(isEnd: Boolean): Pair<Int, Int> {
        // The first value is a resolved color int for setTextColor. The second stays a resource id
        // because it goes to setBackgroundResource.
        return if (isEnd) ContextCompat.getColor(context, R.color.torvero_gray_500) to R.color.dimmed_80
        else ContextCompat.getColor(context, R.color.white) to R.color.dimmed_30
    }

    private fun loadThumbnail(iv: ImageView, imageUrl: String) {
        // The image is loaded into iv through Picasso, using the image view's own context.
        Picasso.with(iv.context).load(imageUrl).into(iv)
    }
}
