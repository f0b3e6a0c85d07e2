/*
 * Shows the bookmarked words in a list, or a guide when there are none or loading fails. While the
 * user scrolls down, the fragment records the adapter positions on screen. When the view is
 * destroyed, it turns those positions into lemmas, sends them to the view model for tracking and
 * clears them. The list comes from the view model's bookmarkedWords stream, which is observed on
 * the main thread and disposed with the fragment's disposables.
 */
package co.torvero.vida.main.note

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.torvero.vida.app.VidaApp
import co.torvero.vida.bug.Bug
import co.torvero.vida.repository.SantaRepository
import co.torvero.vida.util.disposedBy
import co.torvero.vida.util.gone
import co.torvero.vida.util.observeOnMainThread
import co.torvero.vida.util.visible
import co.torvero.vida.viewmodel.AppViewModelFactory
import co.torvero.vida.viewmodel.BaseFragment
import java.util.TreeSet
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_bookmarked_words.*
import ooo.langoo.santatoeic.R

class BookmarkedWordsFragment : BaseFragment() {

    companion object {
        fun newInstance(): BookmarkedWordsFragment {
            return BookmarkedWordsFragment()
        }
    }

    @Inject lateinit var repo: SantaRepository
    @Inject lateinit var vmf: AppViewModelFactory
    @Inject lateinit var bug: Bug

    private val vm by lazy {
        ViewModelProviders.of(this, vmf).get(BookmarkedWordsViewModel::class.java)
    }

    private val adapter by lazy {
        BookmarkedWordAdapter()
    }

    /**
     * The TreeSet drops the repeats produced by many scroll events and keeps positions in
     * ascending order.
     */
    private val seenPositions: TreeSet<Int> = sortedSetOf()

    override val layoutId: Int
        get() = R.layout.fragment_bookmarked_words

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen here, before onViewCreated reads vm, because vm needs the lateinit
        // vmf.
        VidaApp.appComponent.inject(this)
    }

    override fun onDestroyView() {
        // Seen lemmas are reported each time the view is torn down, before the base class cleanup
        // runs.
        trackSeenLemmas()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val layoutManager = LinearLayoutManager(context)
        rvWords.layoutManager = layoutManager
        rvWords.adapter = adapter
        rvWords.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Remember the positions shown while scrolling down
                if (dy > 0) {
                    val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                    (firstVisibleItem until (firstVisibleItem + layoutManager.childCount)).iterator().forEach {
                        seenPositions.add(it)
                    }
                }
            }
        })

        vm.bookmarkedWords
                .observeOnMainThread()
                .subscribe({
                    loading.gone()
                    // An empty list and an error both end in the same guide state.
                    if (it.isEmpty()) {
                        showEmptyState()
                    } else {
                        rvWords.visible()
                        adapter.submitList(it)
                    }
                }, {
                    loading.gone()
                    showEmptyState()
                    bug.post(it)
                })
                .disposedBy(disposables)
    }

    private fun showEmptyState() {
        groupGuide.visible()
        rvWords.gone()
    }

    private fun trackSeenLemmas() {
        // Positions the adapter returns no word for are skipped. For example, seen positions {0,
        // 1, 2} give up to three lemmas, in position order.
        val lemmas = seenPositions.asSequence()
                .mapNotNull(adapter::getWord)
                .map { it.content }
                .map { it.lemma }
                .toList()
        // Clearing here means the next view lifetime starts with no seen positions.
        seenPositions.clear()
        vm.trackLemmasLooked(lemmas)
                .subscribe({

                }, bug::post)
    }
}
