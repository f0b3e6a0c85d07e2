/*
 * Holds the immutable state of a paper session, whose defaults describe an empty session that is
 * not loading. The flags in the class body are computed from the paper and the current student
 * rather than stored.
 */
package co.torvero.vida.paper

import co.torvero.vida.model.dictionary.SentenceAnalysis
import co.torvero.vida.model.etc.PaperModel
import co.torvero.vida.model.next.NextTaskContainer
import co.torvero.vida.model.student.StudentData

data class NextTaskModel(
  val token: String = "",
  val loading: Boolean = false,
  val elapsedTime: Long = 0L,
  val nextTask: NextTaskContainer = NextTaskContainer(),
  val paper: PaperModel = PaperModel(),
  val me: StudentData? = null,
  val isInitialDiagnosis: Boolean = false,
  val isDiagnosisSkipShown: Boolean = false,
  val passagesAnalyses: List<List<SentenceAnalysis>> = listOf()
) {
  val hasPaper get() = paper.type != PaperModel.Type.NONE
  /**
   * A null student counts as not admin, so answers stay hidden until a student is loaded.
   */
  val showAnswers get() = me?.admin ?: false

  /**
   * The listening and reading flags are exact complements of paper.lc.
   */
  val isLc inline get() = paper.lc
  val isRc inline get() = !paper.lc
}
