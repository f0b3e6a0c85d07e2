/*
 * Shows a result header's stats as "correct/total" in the subtitle; for example, 7 correct out of
 * 10 shows as 7/10.
 */
package co.torvero.vida.main.note

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ooo.langoo.santatoeic.R

class StatsHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun set(header: NoteListItem.ResultHeader) {
        val title = "${header.data.stats.correctCount}/${header.data.stats.totalCount}"
        itemView.findViewById<TextView>(R.id.tvSubtitle).text = title
    }
}
