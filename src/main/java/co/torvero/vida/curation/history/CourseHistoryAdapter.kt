/*
 * Feeds a mixed list of course rows and header rows to a RecyclerView and diffs new lists by
 * course id. getItemViewType maps each CourseWrapper subclass to a view type. onCreateViewHolder
 * then builds a data-bound course holder or a plain header holder for that type, and
 * onBindViewHolder fills only course holders. A paid flag, set through update, is handed to each
 * course row when it binds.
 */
package co.torvero.vida.curation.history

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import co.torvero.vida.binding.CourseLayoutBinding
import co.torvero.vida.model.curation.CourseWrapper
import ooo.langoo.santatoeic.R
import java.security.InvalidParameterException

class CourseHistoryAdapter(
        val context: Context,
        val listener: CourseShortcutListener
) : ListAdapter<CourseWrapper, RecyclerView.ViewHolder>(CourseDiffCallback()) {

    private val inflater by lazy { LayoutInflater.from(context) }
    /**
     * Read only while binding; changing it through update does not notify the list.
     */
    private var isPaid = false

    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is CourseWrapper.Course -> TYPE_COURSE
            is CourseWrapper.Header -> TYPE_HEADER
            else -> throw InvalidParameterException()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Header rows carry no data, so their holders are left unbound.
        if (holder is CourseHistoryCourseHolder) {
            (getItem(position) as? CourseWrapper.Course)?.let {
                holder.bind(it, isPaid)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_COURSE -> {
                val binding = DataBindingUtil.inflate<CourseLayoutBinding>(
                        inflater,
                        R.layout.layout_course,
                        parent,
                        false
                )

                CourseHistoryCourseHolder(binding, listener)
            }
            TYPE_HEADER -> {
                val view = inflater.inflate(R.layout.layout_course_history_header, parent, false)
                CourseHistoryHeaderHolder(view)
            }

            else -> throw InvalidParameterException()
        }
    }

    fun update(isPaid: Boolean) {
        this.isPaid = isPaid
    }

    class CourseDiffCallback : DiffUtil.ItemCallback<CourseWrapper>() {
        override fun areItemsTheSame(oldItem: CourseWrapper, newItem: CourseWrapper): Boolean {
            // Items that are not courses compare as null. Two headers therefore count as the same
            // item, while a header and a course with a non-null id do not.
            return (oldItem as? CourseWrapper.Course)?.id ==
                    (newItem as? CourseWrapper.Course)?.id
        }

        override fun areContentsTheSame(oldItem: CourseWrapper, newItem: CourseWrapper): Boolean {
            // Relies on CourseWrapper equality; any differing field makes the row rebind in place.
            return oldItem == newItem
        }

    }

    companion object {
        // View types of the list rows
        private const val TYPE_COURSE = 0
        private const val TYPE_HEADER = 2
    }
}
