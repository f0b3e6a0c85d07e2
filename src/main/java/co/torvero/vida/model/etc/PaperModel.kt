/*
 * Holds the state of one paper screen: a question pack q, an explanation pack e, and per-question
 * user choices and eliminations, and derives answer data and view models from them. When choices
 * or eliminations are null, defaults are built from q: one empty string per question, or one
 * all-NONE list per question sized by its numChoices. Choices are kept as zero-based index strings
 * and turned into letters by userChoice, while correctAnswers turns explanation letters into that
 * same index form. The view-model builders sort passages or translations by order and render each
 * vtree through NodeRenderer with q's chunk map.
 */
package co.torvero.vida.model.etc

import android.content.Context
import common.util.extensions.collections.cast
import co.torvero.vida.model.next.DiagnosisInfo
import co.torvero.vida.model.offer.Offer
import co.torvero.vida.model.vtree.Chunk
import co.torvero.vida.model.vtree.Node
import co.torvero.vida.model.vtree.Pack
import co.torvero.vida.model.widget.ChoiceState
import co.torvero.vida.viewmodel2.VtreeVM as VtreeViewModel
import co.torvero.vida.paperview.NodeRenderer

data class PaperModel(
    val type: Type = Type.NONE,
    val q: Pack = Pack(),
    val e: Pack = Pack(),
    val showPlayer: Boolean = type == Type.EXPLANATION,
    val currQstnIdx: Int = 0,
    private val _userChoices: List<String>? = null,
    private val _eliminations: List<List<Elimination.Type>>? = null,
    val part: Int = 0,
    val choiceState: ChoiceState = ChoiceState.NONE,
    val diagnosisInfo: DiagnosisInfo? = null,
) {
    enum class Type {
        NONE,
        QUESTION,
        EXPLANATION,
    }

    /**
     * Comes only from q, so explanation trees also resolve their chunks through the question
     * pack's map.
     */
    val chunkMap: HashMap<String, Chunk>
        get() = q.chunkMap

    fun eliminatedChoices(qstnIdx: Int): List<String> {
        return if (eliminations.isEmpty())
            listOf()
        else
            with(eliminations[qstnIdx]) {
                // The letter comes from position (0 -> "a", 2 -> "c"), so [NONE, ELIMINATED,
                // ELIMINATED] gives ["b", "c"].
                mapIndexedNotNull { idx, it ->
                    val c = ('a' + idx).toString()
                    if (it == Elimination.Type.ELIMINATED) c else null
                }
            }
    }

    fun explanationVMs(questionId: Int, rootName: String): List<VtreeViewModel> {
        // Yields at most one view model: the named root's children in the explanation matching
        // questionId, wrapped in a new Root; it is empty if any link along the way is missing.
        return e.explanations?.let {
            val explanation = it.find { it.questionId == questionId } ?: return@let listOf()
            val root = explanation.vtree.children.find { it.name == rootName } ?: return@let listOf()
            root.children?.let {
                listOf(
                    NodeRenderer.toVM(Node.Root(it), chunkMap = chunkMap)
                )
            }
        } ?: listOf()
    }

    // Answer letters as zero-based choice indices ("a" -> "0", "b" -> "1", ...)
    val correctAnswers: List<String>
        get() {
            // With no explanations, every question defaults to "a", which becomes "0".
            val answers = e.explanations?.map {
                it.correctAnswer
            } ?: (0 until q.numQuestions).map { "a" }
            // Only the first code point counts: "c" minus "a" is 2, giving "2".
            return answers.map { (it.codePointAt(0) - "a".codePointAt(0)).toString() }
        }

    val eliminations: List<List<Elimination.Type>>
        get() = _eliminations ?: (0 until q.numQuestions).map { q.questions?.get(it)?.numChoices ?: 0 }.map {
            (0 until it).map { Elimination.Type.NONE }
        }

    private val lcRegex = "toeic-part[1-4]".toRegex()

    val lc: Boolean
        get() = q.type matches lcRegex

    val questionSound: Sound
        get() {
            // For each question, the first QuestionArea among children named "question_area" is
            // rendered as "sound_en" text; empty texts are dropped, so the list can be shorter
            // than the question count.
            val questionSound = q.questions.orEmpty().mapNotNull {
                val nodesMap = it.vtree.children.groupBy { it.name }
                nodesMap["question_area"]?.cast(Node.QuestionArea::class)?.firstOrNull()?.let {
                    NodeRenderer.soundText(it, chunkMap, "sound_en")
                }
            }.map {
                it.toString()
            }.filter {
                it.isNotEmpty()
            }
            return Sound(questions = questionSound)
        }

    val userChoices: List<String>
        get() = _userChoices ?: (0 until q.numQuestions).map { "" }

    fun isChoiceClean(qstnIdx: Int): Boolean {
        return try {
            val selection = userChoices.getOrNull(qstnIdx) ?: ""
            val eliminations = eliminations[qstnIdx]
            // Clean means no selection and every elimination NONE; any exception is printed and
            // counted as clean.
            selection.isEmpty() && eliminations.count { it == Elimination.Type.NONE } == eliminations.size
        } catch (e: Exception) {
            e.printStackTrace()
            true
        }
    }

    fun isEliminated(qstnIdx: Int, choiceNumber: Int) =
            try {
                // An out-of-range index returns NONE instead of throwing.
                eliminations[qstnIdx][choiceNumber]
            } catch (e: Exception) {
                Elimination.Type.NONE
            }

    fun isNotChoiceSelected(questionIdx: Int) = try {
        userChoices.getOrNull(questionIdx) ?: ""
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }.isEmpty()

    val isQuestionType: Boolean
        get() = type == Type.QUESTION
    /**
     * The JvmName avoids a JVM signature clash with the property's generated isQuestionType
     * getter.
     */
    @JvmName("isQuestionTypeFn") fun isQuestionType() = isQuestionType

    fun passageTranslationVMs(): List<VtreeViewModel> =
            e.passageBox.translations.sortedBy {
                it.order
            }.map {
                NodeRenderer.toVM(it.vtree, chunkMap)
            }

    fun passageVMs(
        context: Context,
        offer: Offer,
        currQuestionIdx: Int,
        part34: Boolean,
        questionType: Boolean,
        maxNumber: Int?,
    ): List<VtreeViewModel> =
        q.passageBox.passages.sortedBy {
            it.order
        }.map {
            // Blanks are rebuilt for each passage; the lambda maps a question index to its stored
            // choice, or "" if there is none.
            val blanks = q.getBlanks(context, offer, type, { userChoices.getOrNull(it) ?: "" }, currQuestionIdx, maxNumber)
            NodeRenderer.toVM(it.vtree, chunkMap = chunkMap, blanks = blanks, passageType = it.type)
        }.let {
            // For parts 3 and 4 outside question mode, entries from e are appended in this order:
            // non-script translations, scripts, then script translations.
            if (part34 && !questionType) {
                val scripts = e.passageBox.passages.filter { it.type == "script" }.map {
                    NodeRenderer.toVM(it.vtree, chunkMap = chunkMap, passageType = it.type)
                }
                val translations = e.passageBox.translations.filter { it.type != "script_translation" }.map {
                    NodeRenderer.toVM(it.vtree, chunkMap = chunkMap, passageType = it.type)
                }
                val scriptTranslations = e.passageBox.translations.filter { it.type == "script_translation" }.map {
                    NodeRenderer.toVM(it.vtree, chunkMap = chunkMap, passageType = it.type)
                }
                it + translations + scripts + scriptTranslations
            } else
                it
        }

    /**
     * Returns "" for every question once any choice is unset; otherwise "2" becomes "c", and a
     * missing index falls back to "a".
     */
    fun userChoice(qstnIdx: Int): String = if (userChoices.isEmpty() || userChoices.contains(""))
        ""
    else
        ('a' + (userChoices.getOrNull(qstnIdx)?.toInt(10) ?: 0)).toString()
}

/**
 * Does the same check as isQuestionType, but on a Type value alone.
 */
fun PaperModel.Type.iSQuestion(): Boolean = this == PaperModel.Type.QUESTION
