/*
 * Fills one note card row from a NoteListItem.NoteCard, whose first entry decides most of what is
 * shown. set runs four binders in sequence: result marks or text, the body (a question preview or
 * a lecture thumbnail), click listeners, then bookmark styling. The correct flag passed to set
 * picks the highlight: null greys results out, true shows correct answers in blue, false shows
 * wrong ones in red. Each binder sets both branches of every view it toggles, because the holder
 * is reused for different cards.
 */
package co.torvero.vida.main.note

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import co.torvero.vida.model.lecture.Video
import co.torvero.vida.model.offer.Offer
import co.torvero.vida.util.getBlue500
import co.torvero.vida.util.getGray300
import co.torvero.vida.util.getMediumFontSpan
import co.torvero.vida.util.getRed500
import co.torvero.vida.util.getRegularFontSpan
import co.torvero.vida.util.gone
import co.torvero.vida.util.setImageUrl
import co.torvero.vida.util.visible
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import ooo.langoo.santatoeic.R

class NoteViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    // Formats an elapsed duration, so it must not be shifted by the device time zone
    private val timeFormat = SimpleDateFormat("mm:ss", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    /**
     * Created on first use, once per holder, then reused on every bind; only the single-question
     * result text uses them.
     */
    private val mediumFontSpan by lazy {
        getMediumFontSpan(itemView.context)
    }
    private val regularFontSpan by lazy {
        getRegularFontSpan(itemView.context)
    }

    /**
     * Precondition: item.items is non-empty, because bindResults and bindContent call first(). An
     * early return inside bindResults ends only that binder, so content, listeners and bookmark
     * are still bound.
     */
    fun set(item: NoteListItem.NoteCard, listener: NoteCardListener, correct: Boolean?) {
        bindResults(item, correct)
        bindContent(item)
        bindListeners(listener, item)
        bindBookmark(item)
    }

    /**
     * Both listeners capture this item, so they are replaced on each bind; a recycled row would
     * otherwise report the previous card.
     */
    private fun bindListeners(listener: NoteCardListener, item: NoteListItem) {
        with(itemView) {
            setOnClickListener(ItemClickListener(listener, item))
            findViewById<AppCompatImageButton>(R.id.btnBookmark)
                .setOnClickListener(BookmarkClickListener(listener, item))
        }
    }

    private fun bindBookmark(item: NoteListItem.NoteCard) {
        val itemView = itemView

        // Only the first entry's bookmarked flag counts, so a multi-question card shows as
        // bookmarked exactly when its first entry is.
        if (item.items.firstOrNull()?.bookmarked == true) {
            with(itemView) {
                findViewById<FrameLayout>(R.id.root).setBackgroundResource(R.color.torvero_gray_100)
                val btnBookmark = findViewById<AppCompatImageButton>(R.id.btnBookmark)
                btnBookmark.setImageResource(R.drawable.ic_bookmark_filled_gray)
                DrawableCompat.setTint(DrawableCompat.wrap(btnBookmark.drawable), Color.BLACK)
            }
        } else {
            with(itemView) {
                // Cleared explicitly so a recycled row that was bookmarked does not keep the gray
                // background.
                findViewById<FrameLayout>(R.id.root).background = null
                val btnBookmark = findViewById<AppCompatImageButton>(R.id.btnBookmark)
                btnBookmark.setImageResource(R.drawable.ic_bookmark_line_black_24dp)
                DrawableCompat.setTint(DrawableCompat.wrap(btnBookmark.drawable), getGray300(this.context))
            }
        }
    }

    private fun bindContent(item: NoteListItem.NoteCard) {
        with(itemView) {
            val element = item.items.first()
            val content = element.content
            val switcherBottom = findViewById<ViewSwitcher>(R.id.switcherBottom)
            val viewThumbnail = findViewById<RelativeLayout>(R.id.viewThumbnail)
            val framePreview = findViewById<FrameLayout>(R.id.framePreview)
            val tvTitle = findViewById<TextView>(R.id.tvTitle)
            val tvSubtitle = findViewById<TextView>(R.id.tvSubtitle)

            // A non-null preview marks a question card and null marks a lecture card; both
            // switchers and both frames must flip together.
            if (content.preview != null) {
                switcherBottom.displayedChild = 0
                gone(viewThumbnail)
                visible(framePreview)

                val ivPreview = findViewById<AppCompatImageView>(R.id.ivPreview)
                val tvPreview = findViewById<TextView>(R.id.tvPreview)
                // Part 1 previews are loaded as an image URL; every other part shows the preview
                // as plain text.
                if (element.element.part == 1) {
                    visible(ivPreview)
                    gone(tvPreview)
                    setImageUrl(ivPreview, content.preview)
                } else {
                    gone(ivPreview)
                    visible(tvPreview)
                    tvPreview.text = content.preview
                }
                // Any type other than diagnosis or review quiz is labelled as a sprint question.
                val type = when (element.element.type) {
                    Offer.Type.DIAGNOSIS -> context.getString(R.string.diagnosis_question)
                    Offer.Type.REVIEW_QUIZ -> context.getString(R.string.review_quiz_question)
                    else -> context.getString(R.string.sprint_question)
                }
                // Adds the elapsed time of the first task consumption of each entry; for example,
                // 40000.0 + 85000.0 = 125000.0.
                val totalElapsedTime = item.items.fold(0.0) { total, r ->
                    total + r.taskConsumptions.first().value.elapsedTime
                }
                // The sum is truncated to a long and read as milliseconds, so 125000 ms is
                // formatted as 02:05.
                val timeString = timeFormat.format(Date(totalElapsedTime.toLong()))
                // Multi-question cards show a range of task numbers: 3, 5, 4 gives 3~5, while 4, 4
                // gives just 4.
                val taskNumber = if (element.hasManyQuestions) {
                    val taskNumbers = item.items.map { it.element.taskNumber }
                    val gte = taskNumbers.min()
                    val lte = taskNumbers.max()

                    if (gte == lte) "$gte" else "$gte~$lte"
                } else {
                    "${element.element.taskNumber}"
                }
                val titleText = "Part ${element.element.part} $type $taskNumber"
                val subtitleText = "${context.getString(R.string.solving_time)} $timeString"

                tvTitle.text = titleText
                tvSubtitle.text = subtitleText
                visible(tvSubtitle)
            } else {
                // Lecture card: the bottom switcher moves to child 1 and the thumbnail replaces
                // the preview frame. The subtitle is hidden because only question cards have a
                // solving time.
                switcherBottom.displayedChild = 1
                visible(viewThumbnail)
                gone(framePreview)

                with(content) {
                    tvTitle.text = title
                    gone(tvSubtitle)
                    findViewById<TextView>(R.id.tvLectureDesc).text = description
                    // The thumbnail address is built from the id of a Video made from the
                    // content's videoUrl; the local val then shadows that property.
                    val video = Video(url = videoUrl)
                    val videoUrl = "https://img.youtube.com/vi/${video.videoId}/hqdefault.jpg"
                    setImageUrl(findViewById<AppCompatImageView>(R.id.ivThumbnail), videoUrl)
                }
            }
        }
    }

    private fun bindResults(item: NoteListItem.NoteCard, correct: Boolean?) {
        with(itemView) {
            val switcherResult = findViewById<ViewSwitcher>(R.id.switcherResult)
            // Multi-question cards draw one O or X mark per entry in switcher child 1;
            // single-question cards show a text result in child 0.
            if (item.items.first().hasManyQuestions) {
                switcherResult.displayedChild = 1
                val ivResults = findViewById<LinearLayout>(R.id.ivResults)
                // Removes the marks left by the card this row showed before, so marks do not
                // accumulate across binds.
                ivResults.removeAllViews()

                // Entries whose correct value is null get no mark, so there can be fewer marks
                // than entries.
                val marks = item.items.map { it.element.correct }
                    .mapNotNull { result -> result?.let { resolveResultMark(it, correct) } }
                marks.forEach { (resourceId, tint) ->
                    val iv = AppCompatImageView(context)
                    iv.setImageResource(resourceId)
                    DrawableCompat.setTint(DrawableCompat.wrap(iv.drawable), tint)
                    ivResults.addView(iv)
                }
            } else {
                switcherResult.displayedChild = 0
                // No result yet: the text is cleared and this binder returns early.
                val c = item.items.first().element.correct ?: run {
                    findViewById<TextView>(R.id.tvResult).text = null
                    return
                }
                val text = context.getString(
                    if (c) R.string.note_correct_answer else R.string.note_incorrect_answer
                )
                // Colour and weight depend only on correct, not on c: with correct = false, both
                // correct and incorrect answer text are red and medium-weight.
                val (color, span) = when (correct) {
                    null -> getGray300(context) to regularFontSpan
                    true -> getBlue500(context) to mediumFontSpan
                    false -> getRed500(context) to mediumFontSpan
                }
                val tvResult = findViewById<TextView>(R.id.tvResult)
                tvResult.setTextColor(color)
                val spannable = SpannableString(text)
                spannable.setSpan(span, 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                tvResult.setText(spannable, TextView.BufferType.SPANNABLE)
            }
        }
    }

    /**
     * c is the entry's own result and correct is the highlighted side; a mark is coloured only
     * when they agree. For example, c = true with correct = true gives a blue O, c = true with
     * correct = false gives a gray O, and c = false with correct = null gives a gray X.
     */
    private fun resolveResultMark(
        c: Boolean,
        correct: Boolean?
    ): Pair<Int, Int> {
        return if (c) {
            val tint =
                if (correct == true) getBlue500(itemView.context) else getGray300(itemView.context)
            R.drawable.ic_mark_o_black_24dp to tint
        } else {
            val tint =
                if (correct == false) getRed500(itemView.context) else getGray300(itemView.context)
            R.drawable.ic_mark_x_black_24dp to tint
        }
    }

    enum class ListMode {
        MORE,
        BOOKMARK
    }
}
