/*
 * Shows a paged list of note cards for one offer and lets the user open a card into PaperActivity
 * or toggle its bookmark. onCreate gets NoteResultViewModel and then sets up the list; loadNotes
 * merges a first-page load, triggered through destroySignal, with further loads whenever scrolling
 * reaches the bottom, and renders each result on the main thread. Card and bookmark taps are
 * pushed into noteActionSubject, throttled, and only then turned into requests. Every subscription
 * is added to disposables, and destroySignal is completed in onDestroy.
 */
package co.torvero.vida.result

import android.os.Bundle
import android.view.Menu
import android.widget.ViewSwitcher
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import co.torvero.vida.analytics.STATUS_2XX
import co.torvero.vida.analytics.jsonOf
import co.torvero.vida.app.VidaApp
import co.torvero.vida.bug.Bug
import co.torvero.vida.main.note.NoteViewModel as MyNoteViewModel
import co.torvero.vida.main.note.NoteCardListener
import co.torvero.vida.main.note.NoteAdapter as NoteItemAdapter
import co.torvero.vida.main.note.NoteListItem
import co.torvero.vida.main.note.NoteType
import co.torvero.vida.main.note.NoteViewHolder
import co.torvero.vida.model.action.Action
import co.torvero.vida.model.note.NoteItem
import co.torvero.vida.model.offer.Offer
import co.torvero.vida.model.task.container.TaskContainer
import co.torvero.vida.paper.PaperActivity
import co.torvero.vida.util.disposedBy
import co.torvero.vida.util.filterToTouchBottom
import co.torvero.vida.util.invisible
import co.torvero.vida.util.observeOnMainThread
import co.torvero.vida.util.start
import co.torvero.vida.util.visible
import co.torvero.vida.view.widget.LoadingView
import co.torvero.vida.viewmodel.AppViewModelFactory
import co.torvero.vida.viewmodel.BaseActivity
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView
import com.jakewharton.rxbinding2.view.RxMenuItem
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import ooo.langoo.santatoeic.R
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class StudyResultActivity : BaseActivity()
    , NoteCardListener {

    @Inject lateinit var bug: Bug

    @Inject lateinit var actions: PublishSubject<Action>

    @Inject lateinit var offersStream: BehaviorSubject<List<Offer>>

    @Inject
    lateinit var taskContainerStream: BehaviorSubject<TaskContainer>

    @Inject
    lateinit var viewModelFactory: AppViewModelFactory

    /**
     * Lazy, so it is built the first time setupRecyclerView reads it.
     */
    private val studyResultAdapter by lazy {
        NoteItemAdapter(this, NoteType.QUESTION, this, true)
    }

    /**
     * Falls back to 0 when the intent, its extras or the key is missing; every load call uses this
     * value.
     */
    private val offerId by lazy {
        intent?.extras?.getInt("key_offer_id", 0) ?: 0
    }

    // Emits to trigger the first page load; completed on destroy.
    private val destroySignal = PublishSubject.create<Unit>()

    /**
     * Assigned in onCreate before setupRecyclerView runs, because loadNotes reads it immediately.
     * ViewModelProviders returns the same instance after recreation, which is why its cached data
     * can be shown without reloading.
     */
    private lateinit var viewModel: NoteResultViewModel

    /**
     * Carries which button was tapped together with the tapped card, fed by onClick and
     * onClickBookmark.
     */
    private val noteActionSubject = PublishSubject.create<Pair<NoteViewHolder.ListMode, NoteListItem>>()

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_study_result)

        viewModel = ViewModelProviders.of(this, viewModelFactory)
            .get(NoteResultViewModel::class.java)

        // True only on a fresh start; after recreation the page is redrawn from the view model
        // instead of being requested again.
        setupRecyclerView(savedInstanceState == null)
    }

    private fun setupRecyclerView(loadData: Boolean) {

        val linearLayoutManager = androidx.recyclerview.widget.LinearLayoutManager(this)

        findViewById<RecyclerView>(R.id.recyclerView).apply {
            addItemDecoration(
                DividerItemDecoration(
                    this@StudyResultActivity,
                    linearLayoutManager.orientation
                ).apply {
                    // If the drawable cannot be resolved, the divider keeps its default look.
                    ContextCompat.getDrawable(this@StudyResultActivity, R.drawable.divider_horizontal_gray_200_1dp)?.let {
                        setDrawable(it)
                    }
                }
            )
        }

        setSupportActionBar(findViewById(R.id.toolbar))

        // The same manager supplies the divider orientation above.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.recyclerView).adapter = studyResultAdapter

        // loadNotes subscribes to its streams before it fires the first load, so the first result
        // is not missed.
        loadNotes(loadData)

        subscribeNoteAction()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {

        menuInflater.inflate(R.menu.menu_check, menu)

        // The check item behaves exactly like back, so the refresh rule in onBackPressed applies
        // to it too.
        menu?.findItem(R.id.check)?.let {
            RxMenuItem.clicks(it)
                .map(VoidToUnit)
                .subscribe {
                    onBackPressed()
                }
                .disposedBy(disposables)
        }
        return true
    }

    override fun onBackPressed() {

        intent?.let {
            // When launched with key_refresh set, posts a Refresh action on the shared actions
            // stream before leaving, so its subscribers can reload.
            if (it.getBooleanExtra("key_refresh", false)) {
                actions.onNext(co.torvero.vida.model.action.Action.Refresh(0))
            }
        }
        super.onBackPressed()
    }

    override fun inject() {
        VidaApp.appComponent.inject(this)
    }

    override fun onDestroy() {
        // Completing the subject means no further first loads can be triggered.
        destroySignal.onComplete()
        super.onDestroy()
    }

    private fun loadNotes(loadData: Boolean) {

        // Each emission starts a new load and drops any earlier first load still running; with
        // loadData false nothing is emitted here, so only scroll loads occur.
        val firstLoad = destroySignal.switchMap {
            viewModel.load(offerId)
        }

        // concatMap queues loads, so two bottom hits in quick succession run one after the other
        // and never overlap.
        val scrollLoad = RxRecyclerView.scrollEvents(findViewById<RecyclerView>(R.id.recyclerView))
            .filterToTouchBottom()
            .concatMap {
                viewModel.load(offerId)
            }

        Observable.merge(firstLoad, scrollLoad)
            .observeOnMainThread()
            .subscribe(this::render, Throwable::printStackTrace)
            .disposedBy(disposables)

        // On recreation the cached data is cast to MyNoteViewModel.Data, so it must be of that
        // type or the cast throws.
        when (loadData) {
            true -> destroySignal.onNext(Unit)
            else -> showPage(viewModel.data as MyNoteViewModel.Data)
        }
    }

    private fun render(data: MyNoteViewModel.Data) {

        // While loading, only the spinner changes; rows are drawn once a non-loading result
        // arrives.
        if (data.loading) findViewById<LoadingView>(R.id.viewLoading).visible() else {
            findViewById<LoadingView>(R.id.viewLoading).invisible()
            showPage(data)
        }
    }

    private fun showPage(data: MyNoteViewModel.Data) {

        // Page 1 replaces the list and later pages append. For example, currPage 1 clears the rows
        // and then adds, while currPage 2 adds after the existing rows.
        if (data.currPage == 1) studyResultAdapter.clear()

        // Child 1 is the empty state and child 0 the list. An empty page 1 leaves the adapter
        // already cleared.
        when (data.hasNoData) {
            true -> findViewById<ViewSwitcher>(R.id.switcherDataArea).displayedChild = 1
            else -> {
                findViewById<ViewSwitcher>(R.id.switcherDataArea).displayedChild = 0
                studyResultAdapter.addAll(data)
            }
        }
    }

    override fun onClick(noteCardItem: NoteListItem) {
        noteActionSubject.onNext(NoteViewHolder.ListMode.MORE to noteCardItem)
    }

    override fun onClickBookmark(noteCardItem: NoteListItem) {
        noteActionSubject.onNext(NoteViewHolder.ListMode.BOOKMARK to noteCardItem)
    }

    override fun onClickReviewQuiz(offer: Offer?, data: MyNoteViewModel.Data) {
    }

    private fun subscribeNoteAction() {

        // Only the first tap in each one-second window passes; taps at 0 ms and 400 ms produce a
        // single action. item is the card's first note, or null for any other list item type.
        noteActionSubject
            .throttleFirst(1, TimeUnit.SECONDS)
            .observeOnMainThread()
            .subscribe({ (mode: NoteViewHolder.ListMode, noteListItem: NoteListItem) ->
                val item = (noteListItem as? NoteListItem.NoteCard)?.items?.firstOrNull()
                when (mode) {
                    NoteViewHolder.ListMode.MORE -> {
                        logMoreEvent(item)
                        openNoteItem(noteListItem)
                    }
                    NoteViewHolder.ListMode.BOOKMARK -> {
                        logBookmarkEvent(item)
                        toggleBookmark(noteListItem)
                    }
                    else -> Unit
                }

            }, bug::post)
            .disposedBy(disposables)
    }

    private fun logMoreEvent(item: NoteItem?) {
        item?.element?.let {
            jsonOf(
                "part" to it.part
            )
        }
    }

    private fun logBookmarkEvent(item: NoteItem?) {
        item?.let {
            jsonOf(
                "type" to it.type,
                "content_id" to it.contentId,
                "location" to "study_result",
                "part" to it.element.part
            )
        }
    }

    private fun openNoteItem(noteListItem: NoteListItem) {

        (noteListItem as? NoteListItem.NoteCard)?.let { cardItem ->

            cardItem.items.firstOrNull()?.let {
                // The spinner stays up until the note item has been fetched.
                findViewById<LoadingView>(R.id.viewLoading).show()
                viewModel.loadNoteItem(it)
                    .observeOnMainThread()
                    .subscribe({
                        findViewById<LoadingView>(R.id.viewLoading).hide()

                        // The fetched offer and task container are published to the shared
                        // subjects before PaperActivity starts; as BehaviorSubjects, they hand the
                        // latest value to any later subscriber.
                        offersStream.onNext(listOf(it.offer))
                        taskContainerStream.onNext(it.taskContainer)

                        // Used as an expression without else, this when must cover every
                        // Offer.Type, so a new type fails to compile until it is mapped here.
                        val consumeType = when (it.offer.enumType) {
                            Offer.Type.NONE -> co.torvero.vida.consumption.ConsumptionType.none
                            Offer.Type.REVIEW, Offer.Type.FREE_REVIEW -> {
                                co.torvero.vida.consumption.ConsumptionType.review
                            }
                            Offer.Type.REVIEW_QUIZ -> {
                                co.torvero.vida.consumption.ConsumptionType.review_quiz
                            }
                            Offer.Type.DIAGNOSIS, Offer.Type.INTEGRATION_DIAGNOSIS -> {
                                co.torvero.vida.consumption.ConsumptionType.diagnosis
                            }
                            Offer.Type.SPRINT, Offer.Type.FREE_SPRINT -> {
                                co.torvero.vida.consumption.ConsumptionType.sprint
                            }
                            Offer.Type.ADAPTIVE_OFFER -> {
                                co.torvero.vida.consumption.ConsumptionType.adaptive_offer
                            }
                        }

                        // PaperActivity receives a review flag, the offer's part and the
                        // consumption type as its analytics role.
                        Bundle().apply {
                            putBoolean("key_review", true)
                            putInt("key_part", it.offer.part)
                            putSerializable("key_analytics_role", consumeType)
                        }.also { bundle ->
                            this@StudyResultActivity.start(PaperActivity::class, bundle)
                        }
                    }, bug::post)
                    .disposedBy(disposables)
            }

        }
    }

    private fun toggleBookmark(c: NoteListItem) {

        (c as? NoteListItem.NoteCard)?.let { original ->

            original.items.firstOrNull()?.let {
                findViewById<LoadingView>(R.id.viewLoading).show()
                // The response is destructured into a status code and a body. bookmarkState is
                // false whenever the body, its data or its first entry is missing.
                viewModel.bookmark(it)
                    .subscribe({ (code, response) ->

                        val bookmarkState = response?.data?.firstOrNull()?.bookmarked ?: false

                        // Only a 2xx code updates the row; for example, 200 redraws the card with
                        // the new state and 404 leaves it untouched. The spinner is hidden in both
                        // cases and also on error.
                        if (code in STATUS_2XX) {
                            studyResultAdapter.updateItem(original, bookmarkState)
                        }

                        findViewById<LoadingView>(R.id.viewLoading).hide()
                    }, {
                        findViewById<LoadingView>(R.id.viewLoading).hide()
                        bug.post(it)
                    })
                    .disposedBy(disposables)
            }
        }
    }
}
