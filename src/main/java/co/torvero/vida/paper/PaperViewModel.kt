package co.torvero.vida.paper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import co.torvero.vida.analytics.getAllChunkRef
import co.torvero.vida.model.dictionary.SentenceAnalysis
import co.torvero.vida.model.next.NextTaskContainer
import co.torvero.vida.model.offer.Offer
import co.torvero.vida.model.vtree.Node
import co.torvero.vida.repository.SantaRepository
import com.google.gson.Gson
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import co.torvero.vida.model.etc.Error as ApiError

/**
 * Loads the next tasks of the paper's offer (the one with offerId, else the first in
 * offersStream) and tells PaperActivity through [paper]: Offers while loading, then Next, or
 * Error. It also keeps the sentence analyses of the loaded passages for the word popups.
 */
class PaperViewModel(
  repo: SantaRepository,
  private val offersStream: BehaviorSubject<List<Offer>> = BehaviorSubject.create(),
  private val loadingStream: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false),
  private val offerId: Int = -1
) : BasePaperViewModel(repo) {

  sealed class State {
    data class Offers(val offers: List<Offer>, val isNextQuestion: Boolean) : State()
    data class Next(val offer: Offer?, val nextTasks: NextTaskContainer?) : State()
    data class Error(val error: ApiError?) : State()
  }

  private val state = MutableLiveData<State>()
  private val disposables = CompositeDisposable()

  val paper: LiveData<State> get() = state

  /**
   * One list of sentences per English text chunk of the question passages, in document order;
   * empty until loaded or when the analysis fails.
   */
  var passagesAnalyses: List<List<SentenceAnalysis>> = emptyList()
    private set

  init {
    next(false)
  }

  /**
   * Loads the next tasks; [isNextQuestion] picks the loading message.
   */
  fun next(isNextQuestion: Boolean) {
    val offers = offersStream.value.orEmpty()
    val offer = offers.firstOrNull { it.id == offerId } ?: offers.firstOrNull()
    state.value = State.Offers(offers, isNextQuestion)
    if (offer == null) {
      state.value = State.Next(null, null)
      return
    }

    loadingStream.onNext(true)
    val d = repo.getNextTaskContainer(offer.id)
      .flatMap { response ->
        val nextTasks = response.body?.data
        if (nextTasks == null) Single.just(response)
        else loadAnalyses(nextTasks).map { response }
      }
      .observeOn(AndroidSchedulers.mainThread())
      .doFinally { loadingStream.onNext(false) }
      .subscribe({ response ->
        val nextTasks = response.body?.data
        state.value = if (nextTasks != null) State.Next(offer, nextTasks) else State.Error(response.error)
      }, { throwable ->
        throwable.printStackTrace()
        state.value = State.Error(ApiError(errorMessage = throwable.toString()))
      })
    disposables.add(d)
  }

  /**
   * Sends the English text chunks of the question passages to the dictionary; a failed analysis
   * leaves the analyses empty.
   */
  private fun loadAnalyses(nextTasks: NextTaskContainer): Single<List<List<SentenceAnalysis>>> {
    val pack = nextTasks.taskContainer.pack
    val chunkRefs = ArrayList<Node.ChunkRef>()
    pack.qstnPassageBox.passages.sortedBy { it.order }.forEach { getAllChunkRef(it.vtree.children, chunkRefs) }
    val texts = chunkRefs.filter { it.isTextEn }.map { pack.chunkMap[it.chunkId.toString()]?.textEn.orEmpty() }

    if (texts.isEmpty()) {
      passagesAnalyses = emptyList()
      return Single.just(passagesAnalyses)
    }
    return repo.getAnalysisOfChunks(Gson().toJson(texts))
      .map { it.body.orEmpty() }
      .onErrorReturnItem(emptyList())
      .doOnSuccess { passagesAnalyses = it }
  }

  override fun onCleared() {
    disposables.clear()
    super.onCleared()
  }
}
