/*
 * Builds toolbar progress text, applies choice and elimination taps to PaperModel, checks answers,
 * renders explanation views and runs three marking streams. Each marking stream filters clicked
 * models, loads an access token, posts one task-consumption result per matching task with
 * staggered delays, zips the replies, reports their errors to Bug and re-emits the latest model
 * from sources. ChoiceChangeReducer calls makeNewChoiceModel, so choice events and that function
 * share one update rule.
 */
package co.torvero.vida.paper

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import co.torvero.vida.analytics.sendError
import co.torvero.vida.analytics.toJson
import co.torvero.vida.api.Santa
import co.torvero.vida.bug.Bug
import co.torvero.vida.model.etc.Elimination
import co.torvero.vida.model.etc.PaperModel
import co.torvero.vida.model.task.Task
import co.torvero.vida.model.task.consumption.TaskConsumption
import co.torvero.vida.model.task.consumption.TaskConsumptionParams
import co.torvero.vida.model.widget.ChoiceState
import co.torvero.vida.paperview.contentColor
import co.torvero.vida.paperview.toView
import co.torvero.vida.repository.SantaRepository
import co.torvero.vida.util.shareReplay
import co.torvero.vida.view.widget.ContentBlock
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import ooo.langoo.santatoeic.R
import java.util.concurrent.TimeUnit

/**
 * finished is nextTask.currentSize less this paper's question count, which is not subtracted when
 * excludeQuestions is true. Example: currentSize 12 with 3 questions gives finished 9, which picks
 * cheerup_message_10 with target 10, and a totalSize of 8 makes the returned total 8.
 */
fun getCurrentToolbarText(context: Context, model: NextTaskModel, excludeQuestions: Boolean = false): Triple<String, Int, Int> {
    val paper = model.paper

    val nextTaskSize = model.nextTask.currentSize
    val questionsSize = when(excludeQuestions) {
        true -> 0
        else -> paper.q.numQuestions
    }
    // The floor keeps finished at zero when the paper holds more questions than currentSize
    // counts.
    val finished = maxOf(nextTaskSize - questionsSize, 0)

    // The brackets are checked in order and the first bound above finished wins, so 100 or more
    // finished falls to cheerup_message_else with target 500.
    val (text, target) = when {
        finished < 5 -> Pair(context.getString(R.string.cheerup_message_5), 5)
        finished < 10 -> Pair(context.getString(R.string.cheerup_message_10), 10)
        finished < 15 -> Pair(context.getString(R.string.cheerup_message_15), 15)
        finished < 20 -> Pair(context.getString(R.string.cheerup_message_20), 20)
        finished < 30 -> Pair(context.getString(R.string.cheerup_message_30), 30)
        finished < 50 -> Pair(context.getString(R.string.cheerup_message_50), 50)
        finished < 100 -> Pair(context.getString(R.string.cheerup_message_100), 100)
        else -> Pair(context.getString(R.string.cheerup_message_else), 500)
    }

    // The overall task total caps the target, so the goal shown never exceeds the tasks that
    // exist.
    val total = minOf(model.nextTask.totalSize, target)
    return Triple(text, finished, total)
}

/**
 * Pairs each item selection on viewId with the most recent model; withLatestFrom drops any
 * selection that arrives before the model has emitted.
 */
fun makeChoiceChangeStream(sources: com.importre.maze.Sources<NextTaskModel>, viewId: Int): Observable<NextTaskModel> {
    val choiceChanges = com.importre.maze.itemSelects(sources.event, viewId)
    return choiceChanges.withLatestFrom(sources.model, ChoiceChangeReducer())
}

/**
 * Marks every watchingLecture task in the clicked model as studied, each with the JSON result
 * is_studied true, then re-emits the latest model once every reply has arrived.
 */
fun makeMarkLectureStream(clickMarking: Observable<NextTaskModel>, sources: com.importre.maze.Sources<NextTaskModel>, santa: Santa, santaRepo: SantaRepository, bug: Bug): Observable<NextTaskModel> {
    val markLectureTokenReady = clickMarking.filter(LectureTokenFilter())

    // switchMap makes a newer click drop an earlier token load and its pending posts.
    val markLectureStream =
        markLectureTokenReady.switchMap {
            santaRepo.loadAccessToken()
                .toObservable()
                .map { token -> Pair(it, token) }
        }
        .switchMap { (model, token) ->
            val lecture = Task.Type.watchingLecture

            val bearer = "Bearer $token"
            val taskConsumptionParams = model.nextTask.taskContainer.tasks
                .filter { it.enumType == lecture }
                .mapIndexed { idx, task ->
                    val taskId = task.id
                    val taskIsStudied =
                        toJson(mapOf("is_studied" to true))

                    val params = TaskConsumptionParams(taskId, taskIsStudied)
                    // Posts are staggered by index, so the first goes at once and the third (idx
                    // 2) after 200 ms.
                    santa.postTaskConsumptionResult(bearer, params)
                        .delay(100L * idx, TimeUnit.MILLISECONDS).toObservable()
                }
            // zip emits only after every post replies; when no lecture task exists the list is
            // empty, and zip completes without emitting.
            Observable.zip(taskConsumptionParams, LectureConsumptionListMapper())
        }
        .withLatestFrom(sources.model, BiFunction<List<TaskConsumption>, NextTaskModel, NextTaskModel> { taskConsumptions, model ->
            sendError(bug, *taskConsumptions.map { it.meta.error }.toTypedArray())
            // Each reply's meta.error goes to sendError, and the value emitted is the latest model
            // from sources, which may differ from the clicked one.
            model
        })

    return markLectureStream.shareReplay(1)
}

/**
 * Submits the user's answers, one post per paper question whose id equals the contentId of a
 * solvingQuestion task; AnswerReadyFilter holds back papers that still have an unanswered
 * question.
 */
fun makeMarkAnswerStream(clickMarking: Observable<NextTaskModel>, sources: com.importre.maze.Sources<NextTaskModel>, santa: Santa, santaRepo: SantaRepository, bug: Bug): Observable<NextTaskModel> {
    val markAnswerTokenReady = clickMarking.filter(AnswerReadyFilter())

    val markAnswerStream =
        markAnswerTokenReady.switchMap {
            santaRepo.loadAccessToken()
                .toObservable()
                .map { token -> Pair(it, token) }
        }
        .switchMap { (model, token) ->
            val solvingQuestion = Task.Type.solvingQuestion
            val tasksAndQuestions =
                Pair(
                    model.nextTask.taskContainer.tasks.filter {
                        it.enumType == solvingQuestion
                    },
                    model.paper.q.questions.orEmpty()
                )

            val contentIds = tasksAndQuestions.first.map { it.contentId }
            // Task contentIds join tasks to questions, and questions without a matching task are
            // not submitted.
            val (tasks, questions) = Pair(
                tasksAndQuestions.first.filter { contentIds.contains(it.contentId) },
                tasksAndQuestions.second.filter { contentIds.contains(it.id) }
            )

            // If two tasks share a contentId, associateBy keeps the last one.
            val idToQuestionId = tasks.associateBy { it.contentId }

            // total counts every paper question, matched or not, so elapsed time is split across
            // all of them, for example 90000 over 3 questions gives 30000 each.
            val total = tasksAndQuestions.second.size
            val bearer = "Bearer $token"
            val taskConsumptionParams = questions.mapIndexed { idx, question ->
                val taskId = idToQuestionId[question.id]!!.id
                // The identity search finds the question's position in the full paper list, which
                // is the index for user choices and eliminations; with paper [A, B, C] and only A
                // and C matched, C has idx 1 but paperIdx 2.
                val paperIdx = tasksAndQuestions.second.indexOfFirst { it === question }
                val eliminatedChoices = model.paper.eliminatedChoices(paperIdx)
                val elapsedTimeInMilli = model.elapsedTime / total

                // The result carries the chosen answer, the correct answer, the time share, the
                // eliminated choices and the fixed type "submission".
                val result =
                    toJson(mapOf(
                        "user_answer" to model.paper.userChoice(paperIdx),
                        "correct_answer" to question.correctAnswer,
                        "elapsed_time_in_ms" to elapsedTimeInMilli,
                        "eliminated_choices" to eliminatedChoices,
                        "type" to "submission"
                    ))

                val params = TaskConsumptionParams(taskId, result)
                santa.postTaskConsumptionResult(bearer, params)
                    .delay(100L * idx, TimeUnit.MILLISECONDS).toObservable()
            }
            Observable.zip(taskConsumptionParams, AnswerConsumptionListMapper())
        }
        .withLatestFrom(sources.model, BiFunction<List<TaskConsumption>, NextTaskModel, NextTaskModel> { taskConsumptions, model ->
            sendError(bug, *taskConsumptions.map { it.meta.error }.toTypedArray())
            model
        })

    return markAnswerStream.shareReplay(1)
}

/**
 * Marks explanations as studied for questions joined to watchingExplanation tasks by contentId, as
 * in answer submission, with posts staggered 100 ms apart by matched index.
 */
fun makeMarkExplanationStream(clickMarking: Observable<NextTaskModel>, sources: com.importre.maze.Sources<NextTaskModel>, santa: Santa, santaRepo: SantaRepository, bug: Bug): Observable<NextTaskModel> {
    // Only a non-empty token is required, so a paper with unanswered questions still marks its
    // explanations.
    val markExplanationTokenReady = clickMarking.filter(ExplanationTokenFilter())

    val markExplanationStream =
        markExplanationTokenReady.switchMap {
            santaRepo.loadAccessToken()
                .toObservable()
                .map { token -> Pair(it, token) }
        }
        .switchMap { (model, token) ->
            val watchingExplanation = Task.Type.watchingExplanation
            val tasksAndQuestions =
                Pair(
                    model.nextTask.taskContainer.tasks.filter {
                        it.enumType == watchingExplanation
                    },
                    model.paper.q.questions.orEmpty()
                )

            val contentIds = tasksAndQuestions.first.map { it.contentId }
            val (tasks, questions) = Pair(
                tasksAndQuestions.first.filter { contentIds.contains(it.contentId) },
                tasksAndQuestions.second.filter { contentIds.contains(it.id) }
            )

            val idToQuestionId = tasks.associateBy { it.contentId }
            val bearer = "Bearer $token"
            val taskConsumptionParams = questions.mapIndexed { idx, question ->
                val taskId = idToQuestionId[question.id]!!.id
                val taskIsStudied =
                    toJson(mapOf("is_studied" to true))

                val params = TaskConsumptionParams(taskId, taskIsStudied)
                santa.postTaskConsumptionResult(bearer, params)
                    .delay(100L * idx, TimeUnit.MILLISECONDS).toObservable()
            }
            Observable.zip(taskConsumptionParams, ExplanationConsumptionListMapper())
        }
        .withLatestFrom(sources.model, BiFunction<List<TaskConsumption>, NextTaskModel, NextTaskModel> { taskConsumptions, model ->
            sendError(bug, *taskConsumptions.map { it.meta.error }.toTypedArray())
            model
        })

    return markExplanationStream.shareReplay(1)
}

/**
 * A position past the end of userChoices compares the empty string, and any exception, such as a
 * null questions list or an index outside it, is printed and treated as incorrect.
 */
fun isCorrect(paperModel: PaperModel, position: Int): Boolean {
    return try {
        paperModel.userChoices.getOrElse(position, {""}) == paperModel.q.questions!![position].intCorrectAnswer
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}

/**
 * Applies a tap on choice choiceIdx of question qstnIdx, either as a plain pick or as an
 * elimination toggle, storing choiceState whenever the model changes; qstnIdx must index
 * userChoices.
 */
fun makeNewChoiceModel(model: PaperModel, qstnIdx: Int, choiceIdx: Int, elimination: Boolean, choiceState: ChoiceState): PaperModel {
    val userChoice = model.userChoices.getOrElse(qstnIdx, {""})
    return when {
        // Picking the choice that is already selected returns the same model, so choiceState is
        // not updated.
        !elimination && userChoice == "$choiceIdx" -> model /* ignore */
        elimination -> {
            val newUserChoices = model.userChoices.toMutableList()
            val newEliminations = model.eliminations.mapIndexed { idx, prev ->
                when (idx == qstnIdx) {
                    true -> {
                        val copy = prev.toMutableList()
                        val modified = when {
                            // Eliminating a choice clears the question's answer, even when another
                            // choice was picked, and an INVISIBLE entry is left as it is.
                            copy[choiceIdx] == Elimination.Type.NONE -> {
                                newUserChoices[qstnIdx] = ""
                                Elimination.Type.ELIMINATED
                            }
                            // Restoring a choice in [E, E, E, I] gives [N, E, E, I], and the
                            // auto-picked INVISIBLE entry and its answer stay.
                            copy[choiceIdx] == Elimination.Type.ELIMINATED -> Elimination.Type.NONE
                            else -> copy[choiceIdx]
                        }
                        copy[choiceIdx] = modified

                        // When all choices but one are eliminated, the remaining NONE entry
                        // becomes INVISIBLE and is auto-selected; with four choices and 0, 1 and 2
                        // eliminated, choice 3 turns INVISIBLE and the answer becomes "3".
                        val eliminationCount = copy.count { it == Elimination.Type.ELIMINATED }
                        if (copy.size - 1 == eliminationCount) {
                            val firstIdx = copy.indexOf(Elimination.Type.NONE)
                            // If the one entry left is already INVISIBLE, indexOf finds no NONE
                            // and nothing more changes.
                            if (firstIdx >= 0) {
                                copy[firstIdx] = Elimination.Type.INVISIBLE
                                newUserChoices[qstnIdx] = "$firstIdx"
                            }
                        }
                        copy
                    }
                    else -> prev
                }
            }
            model.copy(
                _userChoices = newUserChoices,
                _eliminations = newEliminations,
                choiceState = choiceState)
        }
        else -> {
            val newUserChoices = model.userChoices.toMutableList()
            val newEliminations = model.eliminations.toMutableList()
            newUserChoices[qstnIdx] = "$choiceIdx"
            newEliminations[qstnIdx] = newEliminations[qstnIdx].mapIndexed { idx, prev ->
                when {
                    // The picked choice loses its ELIMINATED mark and any INVISIBLE auto-pick
                    // reverts to NONE, so picking 0 in [E, E, E, I] gives [N, E, E, N] with answer
                    // "0".
                    idx == choiceIdx -> if (prev == Elimination.Type.ELIMINATED) Elimination.Type.NONE else prev
                    prev == Elimination.Type.INVISIBLE -> Elimination.Type.NONE
                    else -> prev
                }
            }
            model.copy(
                _userChoices = newUserChoices,
                _eliminations = newEliminations,
                choiceState = choiceState)
        }
    }
}

/**
 * Appends blocks for question qid: passage translations when curr.lc is false, then explanation,
 * wrong-answer analysis and tip blocks, then a vocabulary table. It only adds views and never
 * clears the container.
 */
fun makeExplanations(context: Context, container: LinearLayout, curr: PaperModel, qid: Int, dark: Boolean) {
    val dp6x = context.resources.getDimension(R.dimen.torvero_dp_6x).toInt()
    val dp5x = context.resources.getDimension(R.dimen.torvero_dp_5x).toInt()
    when (curr.lc) {
        false -> {
            curr.passageTranslationVMs().forEach { vm ->
                val title = context.getString(R.string.passage_translation)
                val block =
                    ContentBlock(context).apply {
                        addContent(vm.toView(context, dark), title, dark)
                        setPadding(dp5x, 0, dp5x, dp6x)
                    }
                container.addView(block)
            }
        }
        else -> { /* pass */}
    }

    val explanation = context.getString(R.string.passage_explanation)
    val wrongAnswerAnalysis = context.getString(R.string.wrong_answer_analysis)
    val tip = context.getString(R.string.tip)
    val vocabulary = context.getString(R.string.vocabulary)

    // The array order sets the display order, and a key with no view models adds no block.
    arrayOf(
        Pair("explanation", explanation),
        Pair("wrong_answer_analysis", wrongAnswerAnalysis),
        Pair("tip", tip)).map { (key,name) ->
            curr.explanationVMs(qid, key).forEach { vm ->
                val block =
                    ContentBlock(context).apply {
                        addContent(vm.toView(context, dark), name, dark)
                        setPadding(dp5x, 0, dp5x, dp6x)
                    }
                container.addView(block)
            }
        }

    // Horizontal cell padding goes only on the part-of-speech column.
    val cellPadding = context.resources.getDimension(R.dimen.edge_padding_half).toInt()
    val vocabBody =
        ContentBlock(context).apply {
            setPadding(dp5x, 0, dp5x, dp6x)
            // init table
            val table = TableLayout(context).apply {
                isStretchAllColumns = true
                layoutParams = TableLayout.LayoutParams(-1, -1)
            }
            // A null vocabulary list leaves the table empty, but the vocabulary block is still
            // added.
            curr.e.passageBox.vocabularies?.forEach { vocabulary ->
                val row = TableRow(context)
                val wordQstn = TextView(context).also { qstn ->
                    qstn.text = vocabulary.word
                    qstn.gravity = Gravity.CENTER_VERTICAL
                    qstn.setTextColor(contentColor(context, dark))
                    qstn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f) /* 15sp */
                    // Word, part of speech and meaning sit in columns 0, 1 and 2 with zero width
                    // and weights 3, 1 and 3, so each row splits its width 3/7, 1/7 and 3/7.
                    val wordLayout = TableRow.LayoutParams(0).apply {
                        weight = 3f
                        width = 0
                        height = -1
                    }
                    qstn.layoutParams = wordLayout
                }
                row.addView(wordQstn)

                val posQstn = TextView(context).also { qstn ->
                    qstn.text = vocabulary.pos
                    qstn.gravity = Gravity.CENTER_VERTICAL
                    qstn.setTextColor(contentColor(context, dark))
                    qstn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f) /* 15sp */
                    qstn.setPadding(cellPadding, 0, cellPadding, 0)
                    val posLayout = TableRow.LayoutParams(1).apply {
                        weight = 1f
                        width = 0
                        height = -1
                    }
                    qstn.layoutParams = posLayout
                }
                row.addView(posQstn)

                val meaningQstn = TextView(context).also { qstn ->
                    qstn.text = vocabulary.meaning
                    qstn.gravity = Gravity.CENTER_VERTICAL
                    qstn.setTextColor(contentColor(context, dark))
                    qstn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f) /* 15sp */
                    val meaningLayout = TableRow.LayoutParams(2).apply {
                        weight = 3f
                        width = 0
                        height = -1
                    }
                    qstn.layoutParams = meaningLayout
                }
                row.addView(meaningQstn)

                table.addView(row)
            }
            // Here vocabulary is the localized title string, because the lambda parameter of the
            // same name is out of scope.
            addContent(table, vocabulary, dark)
        }
    container.addView(vocabBody)
}
