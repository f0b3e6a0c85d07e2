package co.torvero.vida.paper

import co.torvero.vida.consumption.Role
import co.torvero.vida.model.offer.Offer
import co.torvero.vida.model.task.Task

/**
 * The question page of a paper's tasks. Once marked, tasks with explanations go on to their
 * explanation; others (a diagnosis) go on to the next questions, or end the paper after the last.
 */
class TaskPaperFragment : QuestionPaperFragment() {

  override fun afterMarking(model: NextTaskModel): String = when {
    model.nextTask.taskContainer.tasks.any { it.enumType == Task.Type.watchingExplanation } -> "explanation"
    model.nextTask.isLast() -> "last"
    else -> "next"
  }

  companion object {
    fun instance(lc: Boolean, part: Int, role: Role?, offer: Offer, dark: Boolean = false) = TaskPaperFragment().apply {
      arguments = PaperPageFragment.arguments(lc, part, offer, role, dark, false)
    }
  }
}
