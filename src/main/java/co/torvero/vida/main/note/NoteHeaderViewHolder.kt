/*
 * Binds the note list's quiz header. Whether quizOffer is null decides the title text, whether the
 * subtitle shows, and one shared tint color for the icon background, the review button and both
 * text views. A click always forwards the offer, which may be null, together with the header data
 * to the listener.
 */
package co.torvero.vida.main.note

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import co.torvero.vida.util.getBlue500
import co.torvero.vida.util.getGray800
import co.torvero.vida.util.gone
import co.torvero.vida.util.visible
import ooo.langoo.santatoeic.R

class NoteHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun set(header: NoteListItem.QuizHeader, listener: NoteCardListener) {

        val quizOffer = header.data.quizOffer

        itemView.setOnClickListener { listener.onClickReviewQuiz(quizOffer, header.data) }
        // With no offer, the subtitle shows totalItems through a format string that depends on
        // whether the list is filtered.
        if (quizOffer == null) {
            itemView.findViewById<TextView>(R.id.tvTitle).setText(R.string.note_header_title)
            // Made visible explicitly because a recycled holder may have hidden it in the quiz
            // branch.
            itemView.findViewById<TextView>(R.id.tvSubtitle).visible()
            itemView.findViewById<TextView>(R.id.tvSubtitle).text = String.format(
                    itemView.context.getString(
                            if (header.data.filtered) R.string.note_header_count_with_filter else R.string.note_header_count_without_filter
                    ), header.data.totalItems
            )
        } else {
            itemView.findViewById<TextView>(R.id.tvTitle).setText(R.string.note_header_title_with_quiz)
            itemView.findViewById<TextView>(R.id.tvSubtitle).gone()
        }

        val context = itemView.context
        // Gray when there is no offer and blue when there is one. Every bind sets this color
        // again, so a recycled holder never keeps a previous header's tint.
        val color =
                if (quizOffer == null) context.getGray800() else context.getBlue500()

        val ivBackground = itemView.findViewById<AppCompatImageView>(R.id.ivIcon)
        // The background is wrapped before tinting, and the tint is applied to the wrapped
        // drawable.
        val wrappedBackground = DrawableCompat.wrap(ivBackground.background)
        DrawableCompat.setTint(wrappedBackground, color)

        val btnReview = itemView.findViewById<AppCompatImageButton>(R.id.btnReview)
        val wrappedBtnReview = DrawableCompat.wrap(btnReview.drawable)
        DrawableCompat.setTint(wrappedBtnReview, color)

        itemView.findViewById<TextView>(R.id.tvTitle).setTextColor(color)
        itemView.findViewById<TextView>(R.id.tvSubtitle).setTextColor(color)
    }
}
