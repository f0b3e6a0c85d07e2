/*
 * Builds the main diagnosis screen state for one part by running four repository loads, zipping
 * them into a single Data and pushing it into the result subject inherited from the paged base
 * class. reload emits a loading Data first and then the combined result. loadMainData starts a
 * reload only on first use and hands back that subject. loadLeftTime derives a per-second
 * countdown from whichever result is current. Data is an immutable snapshot whose defaults let
 * each partial load fill only its own fields.
 */
package co.torvero.vida.main.diagnosis

import co.torvero.vida.analytics.getCodeAndError
import co.torvero.vida.model.base.BaseData
import co.torvero.vida.model.etc.Error
import co.torvero.vida.model.grade.Grade
import co.torvero.vida.model.grade.LabelGrade
import co.torvero.vida.model.integration.MainPart
import co.torvero.vida.model.offer.Offer
import co.torvero.vida.model.score.ToeicScore
import co.torvero.vida.model.stat.Statistic
import co.torvero.vida.model.student.StudentData
import co.torvero.vida.repository.SantaRepository
import co.torvero.vida.util.observeOnMainThread
import co.torvero.vida.util.retryUntilLimitWithDelay
import co.torvero.vida.util.shareReplay
import co.torvero.vida.viewmodel.PagedViewModel
import io.reactivex.Observable
import io.reactivex.functions.Function4
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

class MainViewModel(private val repo: SantaRepository) : PagedViewModel<MainViewModel.Data>() {
  /**
   * Each source maps its response into a partial Data holding only its own fields plus code and
   * error, with missing bodies falling back to default models, 0 or false. zip emits once all four
   * have produced an item, so the screen sees no partial result, and an error from any one source
   * fails the whole zip.
   */
  private fun buildPartData(nextPart: Int): Observable<Data> {
    return Observable.zip(
            repo.loadNextOffer(nextPart).map<Data> { nextOfferResponse ->
              Data(nextOfferResponse.code, nextOfferResponse.error,
                      leftTimeSecond = nextOfferResponse.body?.meta?.leftTimeSecond ?: 0L,
                      isFreeUsePart = nextOfferResponse.body?.meta?.isFreeUsePart ?: false,
                      nextOffer = nextOfferResponse.body?.data ?: Offer(), showSomeEvents = nextOfferResponse.body?.meta?.studentStates?.reliableEstimateState ?: false)
            }.shareReplay(1),
            repo.loadMyInfo().map<Data> {
              // isPaid is true only when the meta level's isPaid is exactly true; a null anywhere
              // in that chain gives false.
              studentDataResponse ->
              Data(studentDataResponse.code, studentDataResponse.error, me = (studentDataResponse.body?.data
                      ?: StudentData()).apply { isPaid = studentDataResponse.body?.meta?.level?.isPaid == true })
            },
            repo.loadDiagnosisOffer().map<Data> {
              diagnosisOfferResponse ->
              Data(diagnosisOfferResponse.code, diagnosisOfferResponse.error, diagnosis = diagnosisOfferResponse.body?.data ?: Offer())
            },
            repo.loadMainPart(nextPart).map<Data> {
              mainPartResponse ->
              val mainPart = mainPartResponse.body?.data ?: MainPart()
              Data(mainPartResponse.code, mainPartResponse.error,
                      adaptiveOfferCount = mainPart.adaptiveOfferCount,
                      grade = mainPart.grade ?: Grade(),
                      stat = mainPart.currentQuestionCount ?: Statistic(),
                      accents = mainPart.accentGrades,
                      averageSolvingTimeInMs = mainPart.averageSolvingTimeInMs,
                      lowestLabelGrades = mainPart.lowestLabelGrades,
                      estimatedScore = mainPart.estimatedScore
                              ?: ToeicScore(),
                      recommendedSolvingTime = mainPart.recommendedSolvingTime,
                      unitSizeOfAverageSolvingTime = mainPart.unitSizeOfAverageSolvingTime
              )
            },
            Function4 { nextOffer, me, diagnosis, part ->
              val (code, error) = getCodeAndError(nextOffer, me, diagnosis, part)
              // Code and error come from getCodeAndError over all four partial results rather than
              // from any single response. Every other field is copied from the partial that loaded
              // it.
              Data(
                      code,
                      error,
                      nextOffer = nextOffer.nextOffer,
                      adaptiveOfferCount = part.adaptiveOfferCount,
                      grade = part.grade,
                      stat = part.stat,
                      accents = part.accents,
                      averageSolvingTimeInMs = part.averageSolvingTimeInMs,
                      lowestLabelGrades = part.lowestLabelGrades,
                      me = me.me,
                      diagnosis = diagnosis.diagnosis,
                      estimatedScore = part.estimatedScore,
                      leftTimeSecond = nextOffer.leftTimeSecond,
                      isFreeUsePart = nextOffer.isFreeUsePart,
                      showSomeEvents = nextOffer.showSomeEvents,
                      recommendedSolvingTime = part.recommendedSolvingTime,
                      unitSizeOfAverageSolvingTime = part.unitSizeOfAverageSolvingTime
              )
            }
    )
  }

  /**
   * Seeding with an empty Data (code -1) gives new subscribers a value before any load has
   * finished.
   */
  override fun initResult(): BehaviorSubject<Data> {
    return BehaviorSubject.createDefault(Data())
  }

  fun loadLeftTime(): Observable<Long> {
    // Counts down from the latest leftTimeSecond, and every new result restarts the countdown from
    // its value. Example: with 5 seconds left, ticks 0 to 5 emit 5 down to 0.
    // Negative values are then filtered out, so the stream goes quiet but never completes. A
    // result with no time left counts nothing down.
    return resultSubject.switchMap { data ->
      Observable.interval(1, TimeUnit.SECONDS)
              .map { data.leftTimeSecond - it }.filter { it >= 0 && data.leftTimeSecond > 0 }
    }
  }

  fun loadMainData(nextPart: Int): Observable<Data> {
    // Only the first call triggers a load. A later call with a different nextPart just returns the
    // current subject, so switching parts needs an explicit reload.
    if (!isInitialized) {
      reload(nextPart)
    }

    return resultSubject.observeOnMainThread()
  }

  fun reload(part: Int) {
    // A loading state is emitted first, followed by the combined result
    val loadingStart = Observable.just(Data(200, loading = true))
    // merge lets the immediate loading Data (code 200, loading true) reach subscribers before the
    // slower network result. takeUntil stops forwarding once completeSubject emits.
    val loadingFlow = buildPartData(part).retryUntilLimitWithDelay(2L)
    // An error ends the load with a Data that carries it instead of terminating resultSubject, so
    // later reloads can still push new values into it.
    Observable.merge(loadingStart, loadingFlow).takeUntil(completeSubject).subscribe(resultSubject::onNext, { resultSubject.onNext(Data(error = Error(messages = it.message))) })
  }

  /**
   * All fields default, so each partial Data in buildPartData sets only what its source knows. The
   * default code of -1 marks a result that no load has produced.
   */
  data class Data(override val code: Int = -1,
                  override val error: Error? = null,
                  val nextOffer: Offer = Offer(),
                  val adaptiveOfferCount: Int = 0,
                  val grade: Grade = Grade(),
                  val stat: Statistic = Statistic(),
                  val accents: List<LabelGrade> = listOf(),
                  val averageSolvingTimeInMs: Long = 0L,
                  val lowestLabelGrades: List<LabelGrade> = listOf(),
                  val me: StudentData = StudentData(),
                  val diagnosis: Offer = Offer(),
                  val estimatedScore: ToeicScore = ToeicScore(),
                  val loading: Boolean = false,
                  val leftTimeSecond: Long = 0,
                  val isFreeUsePart: Boolean = false,
                  val showSomeEvents: Boolean = false,
                  val recommendedSolvingTime: Long = 0L,
                  val unitSizeOfAverageSolvingTime: Int = 0) : BaseData(code, error) {
    /**
     * Takes the largest currentNumber, treating null as 0. An empty list gives 0. Example: numbers
     * 3, null, 7 give 7.
     */
    val maxAccent: Int get() {
      return accents.maxBy { it.currentNumber ?: 0 }?.currentNumber ?: 0
    }

    /**
     * A null counts as 0 when choosing, and the chosen element's null then reads as 0. Example:
     * numbers 3, null, 7 pick the null entry and give 0.
     */
    val minAccent: Int get() {
      return accents.minBy { it.currentNumber ?: 0 }?.currentNumber ?: 0
    }

    /**
     * True whenever the diagnosis offer is not marked completed, including when the loaded offer
     * body was missing and the default Offer is used.
     */
    val skippedDiagnosis: Boolean get() {
      return !(diagnosis.completed)
    }
  }
}

/**
 * Lets other code refer to MainViewModel by this second name.
 */
typealias RMainViewModel = MainViewModel
