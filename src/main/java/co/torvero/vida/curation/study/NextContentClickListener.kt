/*
 * Click handler that opens the given next content in a new study screen, passing along the current
 * course rank, and then finishes the current screen so the back stack does not grow with each
 * step.
 */
package co.torvero.vida.curation.study

import android.view.View
import androidx.core.os.bundleOf
import co.torvero.vida.model.curation.LearningContents
import co.torvero.vida.util.start

internal class NextContentClickListener(
    private val contents: LearningContents,
    private val activity: StudyLearningContentsActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        val bundle = bundleOf(
            "key_course_id" to contents.courseId,
            "key_content_id" to contents.id,
            "key_course_title" to contents.title,
            "key_course_rank" to activity.courseRank
        )
        this.activity.start(StudyLearningContentsActivity::class, bundle)

        this.activity.finish()
    }
}
