/*
 * Feeds a list of Event values into inflated list-item views for a RecyclerView, and gives each
 * holder the shared click listener. ListAdapter diffs each list passed to submitList with
 * EventDiffCallback, which matches rows by id and rebinds only those whose Event is no longer
 * equal.
 */
package co.torvero.vida.settings.event

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import co.torvero.vida.model.event.Event
import ooo.langoo.santatoeic.R

class EventListAdapter(
    val context: Context,
    val listener: EventClickListener
): ListAdapter<Event, EventViewHolder>(EventDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
        // The view is inflated with attachToRoot false because RecyclerView attaches it itself.
        return EventViewHolder(
            LayoutInflater.from(context).inflate(R.layout.layout_event_list_item, parent, false),
            listener
        )
    }

    override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class EventDiffCallback: DiffUtil.ItemCallback<Event>() {
        override fun areItemsTheSame(oldItem: Event, newItem: Event): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Event, newItem: Event): Boolean {
            // Uses Event's equals, so whether a row is redrawn depends on how Event defines
            // equality.
            return oldItem == newItem
        }
    }

}
