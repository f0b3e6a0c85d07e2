/*
 * PaperStore keeps the paper screen's state in one BehaviorSubject, seeded with an empty Data, and
 * each public method either pushes a new Data into it or completes it. A QUESTION load reads a
 * bundled JSON asset through the repository and maps the response through ResponseToState into a
 * question-mode state. An EXPLANATION load rewrites the current state instead, so a question state
 * with user choices must already be present. Callers watch the returned stream, which drops
 * repeated equal states and delivers them on the main thread.
 */
package co.torvero.vida.paper2

import android.content.Context
import co.torvero.vida.model.base.BaseData
import co.torvero.vida.model.etc.Error
import co.torvero.vida.model.etc.ParsedResponse
import co.torvero.vida.model.etc.PaperModel
import co.torvero.vida.model.next.NextTaskContainer
import co.torvero.vida.model.next.NextTaskContainerResult
import co.torvero.vida.model.task.ResultValue
import co.torvero.vida.model.task.Task
import co.torvero.vida.model.task.consumption.TaskConsumption
import co.torvero.vida.repository.SantaRepository
import co.torvero.vida.util.observeOnMainThread
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

class PaperStore(private val context: Context, private val repo: SantaRepository) {

    /**
     * Builds a question-mode state from a parsed response. A missing body falls back to an empty
     * NextTaskContainer. Choices start as one empty string per question, so three questions give
     * ["", "", ""].
     */
    private object ResponseToState : Function<ParsedResponse<NextTaskContainerResult>, Data> {
        override fun apply(it: ParsedResponse<NextTaskContainerResult>): Data {
            val nextTaskContainer = it.body?.data ?: NextTaskContainer()
            return Data(
                    nextTaskContainer = nextTaskContainer,
                    paperModel = with(nextTaskContainer.taskContainer.pack) {
                        PaperModel(
                                type = PaperModel.Type.QUESTION,
                                q = getQstnPack(),
                                e = getExplPack(),
                                _userChoices = questions.map { "" }
                        )
                    },
                    touring = true,
                    code = it.code,
                    error = it.error
            )
        }
    }

    /**
     * Data is compared by value, which is what lets distinctUntilChanged skip an emission equal to
     * the last one.
     */
    data class Data(
            val nextTaskContainer: NextTaskContainer = NextTaskContainer(),
            val paperModel: PaperModel = PaperModel(),
            val correctness: List<Boolean> = emptyList(),
            val touring: Boolean = false,
            override val code: Int = -1,
            override val error: Error? = null
    ) : BaseData(code, error)

    private val stateSubject = BehaviorSubject.createDefault(Data())

    // subject에 값이 없으면 초기 상태를 돌려준다
    val data: Data get() = stateSubject.value ?: Data()

    /**
     * Each solvingQuestion task gets one submission consumption per user choice. Correctness
     * compares correct answers with choices by position, and zip stops at the shorter list:
     * correct ["a","b"] and choices ["a","c"] give [true, false].
     */
    private fun showExplanation() {
        val cQstn: PaperModel = data.paperModel
        val cTaskContainer: NextTaskContainer = data.nextTaskContainer

        val nextTaskContainer: NextTaskContainer = cTaskContainer.copy(

                // 먼저 taskContainer를 변경한다
                taskContainer = cTaskContainer.taskContainer.run {

                    copy(tasks = tasks.map { task ->
                        when (task.enumType) {

                            // solvingQuestion일 때, consumptions를 user choice로 바꾼다.
                            Task.Type.solvingQuestion -> task.copy(taskConsumptions = cQstn.userChoices.map { TaskConsumption(value = ResultValue("submission", it)) })
                            else -> task
                        }
                    })
                }
        )

        stateSubject.onNext(data.copy(
                // 바꾼 taskContainer를 업데이트해서 보낸다.
                nextTaskContainer = nextTaskContainer,

                // type 바꿔서 보낸다. user choices/quiz pack은 동일하다.
                paperModel = cQstn.copy(type = PaperModel.Type.EXPLANATION),
                correctness = cQstn.correctAnswers.zip(cQstn.userChoices).map { it.first == it.second }))
    }

    /**
     * The asset reader is handed to the repository and each result goes into the subject. A load
     * error terminates the subject through onError, so every observer receives that error.
     */
    private fun loadTouringFromAssets() {
        context.assets.open("touring/touring_task_container.json")
                .bufferedReader()
                .let(repo::loadTouringData)
                .map(ResponseToState)
                .subscribe(stateSubject::onNext, stateSubject::onError)
    }

    /**
     * Completing the subject ends every stream from loadTouringData, and later onNext calls are
     * ignored.
     */
    fun clear() = stateSubject.onComplete()

    fun loadTouringData(type: PaperBaseActivity.PaperType): Observable<Data> {
        // load from assets or explanation
        when (type) {
            PaperBaseActivity.PaperType.QUESTION -> loadTouringFromAssets()
            PaperBaseActivity.PaperType.EXPLANATION -> showExplanation()
        }

        // The BehaviorSubject replays its latest state first, so a new subscriber can see the
        // previous state before an asset load emits.
        return stateSubject
                .distinctUntilChanged()
                .observeOnMainThread()
    }

    fun reset() {
        // fire state with initial value
        stateSubject.onNext(Data())
    }

    /**
     * Only the paper model is replaced, so the tasks and correctness in the current state stay as
     * they are.
     */
    fun updatePaperViewModel(paperModel: PaperModel) {
        stateSubject.onNext(data.copy(paperModel = paperModel))
    }
}
