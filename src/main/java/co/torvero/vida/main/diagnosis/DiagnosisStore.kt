/*
 * Loads the diagnosis screen's data by fetching an offer, the student's info and the main
 * diagnosis, then merging them into a single Data value. Each repository response is mapped into a
 * partial Data, and the three partials are zipped into one result. That result is pushed into
 * resultSubject, which callers observe through loadDiagnosis.
 */
package co.torvero.vida.main.diagnosis

import co.torvero.vida.analytics.getCodeAndError
import co.torvero.vida.model.base.BaseData
import co.torvero.vida.model.etc.Error
import co.torvero.vida.model.grade.Grade
import co.torvero.vida.model.integration.MainDiagnosis
import co.torvero.vida.model.offer.Offer
import co.torvero.vida.model.score.ToeicScore
import co.torvero.vida.model.status.DailyLearningStatus
import co.torvero.vida.model.student.StudentData
import co.torvero.vida.repository.SantaRepository
import co.torvero.vida.util.observeOnMainThread
import co.torvero.vida.util.retryUntilLimitWithDelay
import co.torvero.vida.util.shareReplay
import co.torvero.vida.viewmodel.PagedViewModel
import io.reactivex.Observable
import io.reactivex.functions.Function3
import io.reactivex.subjects.BehaviorSubject

class DiagnosisStore(private val repository: SantaRepository) : PagedViewModel<DiagnosisStore.Data>() {
    override fun initResult(): BehaviorSubject<Data> {
        return BehaviorSubject.createDefault(Data())
    }

    /**
     * The fetch runs only on first use or when force is true. Every call returns the shared result
     * stream.
     */
    fun loadDiagnosis(force: Boolean = false): Observable<Data> {
        if (!isInitialized || force) {
            // Emitted first so observers can show a loading state before any response arrives.
            val loading = Observable.just(Data(loading = true))

            // Both branches below read this one offer stream, so each response is routed to
            // exactly one of them.
            val offerSubject = repository.loadDiagnosisOffer()
                .shareReplay(1)

            // An offer response without data is emitted on its own; one with data is combined below
            val replayErrorOffer = offerSubject
                .filter { it.body?.data == null }
                .map { Data(code = it.code) }

            // When the offer has no data, this branch emits nothing, so the zip never fires and
            // only the replayErrorOffer value reaches the result.
            val offer = offerSubject
                .filter { it.body?.data != null }
                .map { Data(code = it.code, offer = it.body?.data!!) }

            // A missing body falls back to an empty StudentData, so this source still emits and
            // the zip can complete.
            val me = repository.loadMyInfo()
                .map { Data(code = it.code, me = it.body?.data ?: StudentData()) }

            val main = repository.loadMainDiagnosis()
                .map {
                    // Missing nullable fields get defaults, so the combined Data never holds nulls
                    // for scores, comments or status.
                    val body = it.body?.data ?: MainDiagnosis()
                    Data(
                        code = it.code,
                        error = it.error,
                        firstScore = body.firstScore ?: ToeicScore(),
                        estimatedScore = body.estimatedScore ?: ToeicScore(),
                        scoreComment = body.scoreComment ?: "",
                        grades = body.grades,
                        dailyLearningStatus = body.dailyLearningStatus ?: DailyLearningStatus(),
                        questionCountForEstimate = body.questionCountForEstimate,
                        comment = body.comment ?: ""
                    )
                }
            // Zip pairs the first emission of each source. Code and error come from
            // getCodeAndError across all three partials.
            Observable.merge(
                loading, replayErrorOffer,
                Observable.zip(offer, main, me, Function3 { o, m, s ->
                    val (code, error) = getCodeAndError(o, m, s)
                    // Grades are ordered by part, and a missing part sorts as 0: parts [3, null,
                    // 1] become [null, 1, 3].
                    Data(
                        code = code, error = error,
                        offer = o.offer, me = s.me,
                        firstScore = m.firstScore,
                        estimatedScore = m.estimatedScore,
                        scoreComment = m.scoreComment,
                        grades = m.grades.sortedBy { it?.part ?: 0 },
                        dailyLearningStatus = m.dailyLearningStatus,
                        questionCountForEstimate = m.questionCountForEstimate,
                        comment = m.comment
                    )
                })
            ).takeUntil(completeSubject)
                .subscribe(resultSubject::onNext, resultSubject::onError)
        }

        // distinctUntilChanged uses data-class equality, so an identical Data is not delivered
        // twice.
        return resultSubject.distinctUntilChanged().retryUntilLimitWithDelay(2).observeOnMainThread()
    }

    fun reload() = loadDiagnosis(true).takeUntil(completeSubject).subscribe(resultSubject::onNext, resultSubject::onError)

    /**
     * A code of -1 and loading false are the defaults before any response.
     */
    data class Data(override val code: Int = -1, override val error: Error? = null, val loading: Boolean = false,
                    val offer: Offer = Offer(), val me: StudentData = StudentData(), val scoreComment: String = "",
                    val firstScore: ToeicScore = ToeicScore(), val estimatedScore: ToeicScore = ToeicScore(),
                    val grades: List<Grade> = listOf(), val dailyLearningStatus: DailyLearningStatus = DailyLearningStatus(),
                    val questionCountForEstimate: Int = 0, val comment: String = ""): BaseData(code, error)
}
