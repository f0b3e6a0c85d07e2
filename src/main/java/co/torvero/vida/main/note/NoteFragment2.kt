package co.torvero.vida.main.note

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.torvero.vida.analytics.STATUS_2XX
import co.torvero.vida.analytics.bundle
import co.torvero.vida.analytics.jsonOf
import co.torvero.vida.app.VidaApp
import co.torvero.vida.bug.Bug
import co.torvero.vida.consumption.ConsumptionType
import co.torvero.vida.model.action.Action
import co.torvero.vida.model.note.NoteItem
import co.torvero.vida.model.offer.Offer
import co.torvero.vida.model.task.container.TaskContainer
import co.torvero.vida.paper.PaperActivity
import co.torvero.vida.util.checkBottom
import co.torvero.vida.util.disposedBy
import co.torvero.vida.util.gone
import co.torvero.vida.util.invisible
import co.torvero.vida.util.observeOnMainThread
import co.torvero.vida.util.shareReplay
import co.torvero.vida.util.showAsTransparentBackground
import co.torvero.vida.util.start
import co.torvero.vida.util.visible
import co.torvero.vida.view.widget.LoadingView
import co.torvero.vida.viewmodel.AppViewModelFactory
import co.torvero.vida.viewmodel.BaseFragment
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject
import ooo.langoo.santatoeic.R
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class NoteFragment2 : BaseFragment(), NoteCardListener {

  private val `button$` = PublishSubject.create<Pair<NoteViewHolder.ListMode, NoteListItem>>()

  private val `reload$`: PublishSubject<Unit> by lazy { PublishSubject.create<Unit>() }

  private val contentType: NoteType by lazy {
    val key = arguments?.getString("key_content_type")
      ?: NoteType.QUESTION.toString()
    try {
      NoteType.valueOf(key.toUpperCase())
    } catch (e: Exception) {
      e.printStackTrace()
      NoteType.QUESTION
    }
  }

  private val adapter: NoteAdapter by lazy {
    NoteAdapter(context!!, contentType, this)
  }

  @Inject
  lateinit var actions: PublishSubject<Action>

  @Inject
  lateinit var bug: Bug

  private lateinit var viewModel: NoteViewModel

  private var dlgQuiz: AlertDialog? = null

  @Inject
  lateinit var offersStream: BehaviorSubject<List<Offer>>

  @Inject
  lateinit var taskContainerStream: BehaviorSubject<TaskContainer>

  @Inject
  lateinit var viewModelFactory: AppViewModelFactory

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    VidaApp.appComponent.inject(this)

    viewModel = ViewModelProviders.of(this, viewModelFactory)
      .get(NoteViewModel::class.java)

    actions
      .filter { contentType == NoteType.QUESTION }
      .subscribe(this::doAction)
      .disposedBy(disposables)
  }

  override val layoutId: Int
    get() = R.layout.fragment_base_note

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    val context = context ?: return

    val linearLayoutManager = LinearLayoutManager(context)
    val dividerDrawable = ContextCompat.getDrawable(context, R.drawable.divider_horizontal_gray_200_1dp)

    requireView().findViewById<RecyclerView>(R.id.recyclerView)
      .run {
        layoutManager = linearLayoutManager

        this@NoteFragment2.requireView().findViewById<RecyclerView>(R.id.recyclerView)
          .adapter = this@NoteFragment2.adapter

        addItemDecoration(
          DividerItemDecoration(context, linearLayoutManager.orientation).apply {
            dividerDrawable?.let { setDrawable(it) }
          }
        )
      }

    bindDataStream()
    bindClicks()
  }

  override fun onDestroyView() {
    dlgQuiz?.dismiss()
    super.onDestroyView()
  }

  private fun doAction(action: Action) {
    when (action) {
      is Action.Refresh -> {
        `reload$`.onNext(Unit)
      }
      else -> {
        // ignored
      }
    }
  }

  private fun bindDataStream() {
    val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
    val checkBottom = recyclerView.checkBottom()


    val quizOfferStream =
      `reload$`
        .startWith(Unit)
        .switchMap { viewModel.loadQuizOffer() }
        .shareReplay(1)

    val loadItems = `reload$`
      .doOnNext {
        adapter.clear()
        viewModel.resetPage()
      }
      .shareReplay(1)

    Observable
      .combineLatest(
        quizOfferStream,
        Observable.merge(checkBottom, loadItems)
          .concatMap { viewModel.load(contentType) },
        BiFunction<NoteViewModel.Data, NoteViewModel.Data, NoteViewModel.Data> { quizOfferData, itemsData ->
          itemsData.copy(quizOffer = quizOfferData.quizOffer)
        })
      .observeOnMainThread()
      .subscribe(this::render, bug::post)
      .disposedBy(disposables)
  }

  private fun render(listData: NoteViewModel.Data) {
    if (listData.currPage == 1) adapter.clear()

    if (listData.loading) {
      requireView().findViewById<LoadingView>(R.id.viewLoading).visible()
    } else {
      requireView().findViewById<LoadingView>(R.id.viewLoading).invisible()

      if (listData.hasNoData) {
        requireView().findViewById<ViewSwitcher>(R.id.switcherDataArea).displayedChild = 1
      } else {
        requireView().findViewById<ViewSwitcher>(R.id.switcherDataArea).displayedChild = 0

        adapter.addAll(listData)
      }
    }
  }

  override fun onClick(noteCardItem: NoteListItem) {
    `button$`.onNext(NoteViewHolder.ListMode.MORE to noteCardItem)
  }

  override fun onClickBookmark(noteCardItem: NoteListItem) {
    `button$`.onNext(NoteViewHolder.ListMode.BOOKMARK to noteCardItem)
  }

  override fun onClickReviewQuiz(offer: Offer?, data: NoteViewModel.Data) {
    showQuizDialog(offer, data)
  }

  private fun showQuizDialog(offer: Offer?, listData: NoteViewModel.Data) {
    val context = context ?: return

    val dialogContent =
      LayoutInflater
        .from(context)
        .inflate(R.layout.layout_quiz_dialog, null, false)

    if (offer != null) bindContinueOptions(dialogContent, offer)
    else bindDialogOptions(dialogContent, listData)

    dlgQuiz?.dismiss()

    dlgQuiz =
      AlertDialog
        .Builder(context)
        .setView(dialogContent)
        .showAsTransparentBackground(activity)
  }

  private fun bindContinueOptions(view: View, offer: Offer) {
    view.findViewById<TextView>(R.id.tvTitle).setText(R.string.dialog_review_quiz_continue_title)
    view.findViewById<TextView>(R.id.tvSubtitle).setText(R.string.dialog_review_quiz_continue_desc)
    view.findViewById<AppCompatButton>(R.id.btnOk2).gone()
    view.findViewById<AppCompatButton>(R.id.btnOk1).setText(R.string.dialog_review_quiz_continue_button)
    view.findViewById<AppCompatButton>(R.id.btnCancel).setText(R.string.stop)

    view.findViewById<AppCompatButton>(R.id.btnOk1).setOnClickListener {
      dlgQuiz?.dismiss()
      openOffer(offer)
    }

    view.findViewById<AppCompatButton>(R.id.btnCancel).setOnClickListener {
      dlgQuiz?.dismiss()
      removeQuizOffer(offer)
    }
  }

  private fun bindDialogOptions(view: View, listData: NoteViewModel.Data) {
    view.findViewById<TextView>(R.id.tvTitle).setText(R.string.dialog_review_quiz_default_title)
    view.findViewById<TextView>(R.id.tvSubtitle).setText(R.string.dialog_review_quiz_default_desc)
    view.findViewById<AppCompatButton>(R.id.btnOk2).visible()
    view.findViewById<AppCompatButton>(R.id.btnOk1).setText(view.context.getString(R.string.dialog_review_quiz_start_sequentially_button))
    view.findViewById<AppCompatButton>(R.id.btnOk2).setText(view.context.getString(R.string.dialog_review_quiz_start_randomly_button))

    val parts = listData.filter.parts
      .filter { it.value }
      .keys
      .toList()
    val passed = listData.filter.passed
    val bookmarked = listData.filter.bookmarked

    view.findViewById<AppCompatButton>(R.id.btnOk1).setOnClickListener {
      dlgQuiz?.dismiss()
      createQuizOffer(parts, passed, bookmarked, "latest")
    }

    view.findViewById<AppCompatButton>(R.id.btnOk2).setOnClickListener {
      dlgQuiz?.dismiss()
      createQuizOffer(parts, passed, bookmarked, "random")
    }

    view.findViewById<AppCompatButton>(R.id.btnCancel).setOnClickListener {
      dlgQuiz?.dismiss()
    }
  }

  private fun removeQuizOffer(offer: Offer) {
    viewModel
      .removeQuizOffer(offer)
      .subscribe(
        {
          if (it.code in STATUS_2XX) {
            requireView().findViewById<LoadingView>(R.id.viewLoading).hide()
            `reload$`.onNext(Unit)
          } else if (it.code == 100) {
            requireView().findViewById<LoadingView>(R.id.viewLoading).show()
          } else {
            requireView().findViewById<LoadingView>(R.id.viewLoading).hide()
            bug.post(it.error)
          }
        },
        bug::post
      )
      .disposedBy(disposables)
  }

  private fun createQuizOffer(parts: List<Int>, passed: Boolean?, bookmarked: Boolean?, sort: String) {
    viewModel
      .createQuizOffer(parts, passed, bookmarked, sort)
      .subscribe(
        {
          val (code, offerResult) = it
          if (code in STATUS_2XX) {
            requireView().findViewById<LoadingView>(R.id.viewLoading).hide()
            offerResult?.data?.let { openOffer(it) }
          } else if (code == 100) {
            requireView().findViewById<LoadingView>(R.id.viewLoading).show()
          } else {
            requireView().findViewById<LoadingView>(R.id.viewLoading).hide()
            bug.post(it.error)
          }
        },
        bug::post
      )
      .disposedBy(disposables)
  }

  private fun openOffer(offer: Offer) {
    offersStream.onNext(listOf(offer))
    start(
      PaperActivity::class,
      bundle {
        putInt("key_offer_id", offer.id)
        putSerializable("key_analytics_role", ConsumptionType.review_quiz)
      })
  }

  private fun bindClicks() {
    `button$`
      .throttleFirst(1, TimeUnit.SECONDS)
      .observeOnMainThread()
      .subscribe(
        { (listMode, noteCardItem) ->
          val noteItem = when (noteCardItem) {
            is NoteListItem.NoteCard -> noteCardItem.items?.firstOrNull()
            else -> null
          }

          when (listMode) {
            NoteViewHolder.ListMode.MORE -> {
              logItemClick(noteItem)
              handleMoreClick(noteCardItem)
            }
            NoteViewHolder.ListMode.BOOKMARK -> {
              handleBookmarkClick(noteCardItem)
            }
            else -> {
              // ignored
            }
          }
        },
        bug::post
      )
      .disposedBy(disposables)
  }

  private fun logItemClick(item: NoteItem?) {
    item?.run {
      jsonOf(
        "type" to type,
        "content_id" to contentId
      )
    }
  }

  private fun logBookmark(item: NoteItem?) {
    item?.run {
      jsonOf(
        "type" to type,
        "content_id" to contentId,
        "location" to "mynote",
        "part" to element.part
      )
    }
  }

  private fun handleMoreClick(noteCardItem: NoteListItem) {
    val item = (noteCardItem as? NoteListItem.NoteCard)?.items?.firstOrNull()
      ?: return
    requireView().findViewById<LoadingView>(R.id.viewLoading).show()
    viewModel.loadNoteItem(item)
      .observeOnMainThread()
      .subscribe(
        {
          requireView().findViewById<LoadingView>(R.id.viewLoading).hide()

          offersStream.onNext(listOf(it.offer))
          taskContainerStream.onNext(it.taskContainer)

          start(PaperActivity::class, Bundle().apply {
            putBoolean("key_review", true)
            putInt("key_part", it.offer.part)
            putSerializable("key_analytics_role", ConsumptionType.my_note)
          })
        },
        bug::post
      )
      .disposedBy(disposables)
  }

  private fun handleBookmarkClick(noteCardItem: NoteListItem) {
    val item = (noteCardItem as? NoteListItem.NoteCard)?.items?.firstOrNull()
      ?: return

    viewModel
      .bookmark(item)
      .subscribe(
        {
          val (code, result) = it
          if (code in STATUS_2XX) {
            requireView().findViewById<LoadingView>(R.id.viewLoading).hide()

            val bookmarked = result?.data?.firstOrNull()?.bookmarked ?: false

            if (bookmarked) {
              logBookmark(item)
            }

            adapter.updateItem((noteCardItem as NoteListItem.NoteCard), bookmarked)
          } else if (code == 100) {
            requireView().findViewById<LoadingView>(R.id.viewLoading).show()
          } else {
            requireView().findViewById<LoadingView>(R.id.viewLoading).hide()
            bug.post(it.error)
          }
        },
        bug::post
      )
      .disposedBy(disposables)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    if (requestCode == REQUEST_FILTER && resultCode == Activity.RESULT_OK) {
      `reload$`.onNext(Unit)
    }
  }

  internal fun onClickFilter() {
    start(
      FilterActivity::class,
      bundle { putSerializable("key_content_type", contentType) },
      REQUEST_FILTER)
  }

  companion object {

    private var REQUEST_FILTER = 100

    fun newInstance(contentType: String): NoteFragment2 {
      val fragment = NoteFragment2()
      fragment.arguments = Bundle().apply {
        putString("key_content_type", contentType)
      }
      return fragment
    }
  }
}
