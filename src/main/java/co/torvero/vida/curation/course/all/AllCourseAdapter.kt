/*
 * Feeds a mixed list of header and course rows into a RecyclerView, and ListAdapter diffs each
 * submitted list in the background. getItemViewType maps the wrapper subtype to a view type, and
 * onCreateViewHolder inflates the matching layout. Only course rows are bound, using the paid flag
 * last set through update. Row taps go to the listener supplied by the activity.
 */
package co.torvero.vida.curation.course.all

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import co.torvero.vida.curation.history.CourseHistoryHeaderHolder
import co.torvero.vida.model.curation.CourseWrapper
import ooo.langoo.santatoeic.R
import java.security.InvalidParameterException

class AllCourseAdapter(
        private val context: Context,
        val listener: AllCourseActivity.CourseClickListener
) : ListAdapter<CourseWrapper, RecyclerView.ViewHolder>(CourseDiffCallback()) {

    /**
     * Shared by all course rows and stays false until update is called.
     */
    private var isPaid: Boolean = false

    private val inflaterLazy: Lazy<LayoutInflater> = lazy {
        LayoutInflater.from(context)
    }

    class CourseDiffCallback : DiffUtil.ItemCallback<CourseWrapper>() {
        override fun areItemsTheSame(oldItem: CourseWrapper, newItem: CourseWrapper): Boolean {
            // Non-Course items cast to null on both sides, so any two headers count as the same
            // item, while courses match by id.
            return (oldItem as? CourseWrapper.Course)?.id == (newItem as? CourseWrapper.Course)?.id
        }

        override fun areContentsTheSame(oldItem: CourseWrapper, newItem: CourseWrapper): Boolean {
            // Relies on CourseWrapper equality, and when this returns true the row is not rebound.
            return oldItem == newItem
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is CourseWrapper.Header -> {
                TYPE_HEADER
            }

            is CourseWrapper.Course -> {
                TYPE_COURSE
            }

            else -> {
                // Any CourseWrapper subtype other than Header or Course fails here, before a
                // holder is ever created.
                throw InvalidParameterException()
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Header holders get no binding, so their layout is shown as inflated.
        if (holder is CourseViewHolder) {
            (getItem(position) as? CourseWrapper.Course)?.let {
                holder.bind(it, isPaid)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_COURSE -> {
                val view = inflater.inflate(R.layout.layout_course, parent, false)
                CourseViewHolder(view, listener)
            }

            TYPE_HEADER -> {
                val view = inflater.inflate(R.layout.layout_all_course_header, parent, false)
                CourseHistoryHeaderHolder(view)
            }

            else -> {
                throw InvalidParameterException()
            }
        }
    }

    /**
     * Only stores the flag, and rows pick it up the next time they are bound.
     */
    fun update(isPaid: Boolean) {
        this.isPaid = isPaid
    }

    private val inflater: LayoutInflater
        get() = inflaterLazy.value

    companion object {
        const val TYPE_COURSE = 0
        const val TYPE_HEADER = 2
    }
}
