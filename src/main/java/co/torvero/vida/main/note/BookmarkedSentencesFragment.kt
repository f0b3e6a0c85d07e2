/*
 * Shows the user's bookmarked sentences in a scrolling list. onCreate injects the view-model
 * factory and the bug reporter. onViewCreated then sets up the list and subscribes to the view
 * model's sentence stream. Each emission hides the loading view and either shows the empty-state
 * guide or hands the sentences to the adapter. Errors are passed to bug::post, and the
 * subscription is added to the base fragment's disposables.
 */
package co.torvero.vida.main.note

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.torvero.vida.app.VidaApp
import co.torvero.vida.bug.Bug
import co.torvero.vida.util.disposedBy
import co.torvero.vida.util.gone
import co.torvero.vida.util.observeOnMainThread
import co.torvero.vida.util.visible
import co.torvero.vida.viewmodel.AppViewModelFactory
import co.torvero.vida.viewmodel.BaseFragment
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_bookmarked_sentences.*
import ooo.langoo.santatoeic.R

class BookmarkedSentencesFragment : BaseFragment() {

    @Inject
    lateinit var vmf: AppViewModelFactory

    /**
     * Built on first access, which happens in onViewCreated after onCreate has injected vmf;
     * touching it earlier would read the lateinit factory before it is set.
     */
    private val vm: BookmarkedSentencesViewModel by lazy {
        ViewModelProviders.of(this, vmf).get(BookmarkedSentencesViewModel::class.java)
    }

    @Inject
    lateinit var bug: Bug

    private val sentencesAdapter = BookmarkedSentenceAdapter()
    /**
     * A sorted set, so positions seen on several scrolls are stored once and kept in ascending
     * order.
     */
    private val seenPositions = sortedSetOf<Int>()

    companion object {
        fun newInstance(): BookmarkedSentencesFragment = BookmarkedSentencesFragment()
    }

    override val layoutId: Int = R.layout.fragment_bookmarked_sentences

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun showEmptyState() {
        groupGuide.visible()
        rvSentences.gone()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to run here, before onViewCreated reads vmf or bug.
        VidaApp.appComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val layoutManager = LinearLayoutManager(context)
        with(rvSentences) {
            setLayoutManager(layoutManager)
            setAdapter(sentencesAdapter)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Only downward scrolls record positions. If the first visible item is 3 and 4
                    // children are attached, positions 3, 4, 5 and 6 are added.
                    if (dy > 0) {
                        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                        (firstVisiblePosition until firstVisiblePosition + layoutManager.childCount).forEach { position ->
                            seenPositions.add(position)
                        }
                    }
                }
            })
        }

        vm.getBookmarkedSentences()
                .observeOnMainThread()
                .subscribe({ sentences ->
                    loading.gone()
                    // An empty list shows the guide and hides the list instead of showing an empty
                    // list.
                    if (sentences.isEmpty()) {
                        showEmptyState()
                    } else {
                        // The list is made visible again on each non-empty emission, so it also
                        // recovers after an earlier empty result.
                        rvSentences.visible()
                        sentencesAdapter.submitList(sentences)
                    }
                }, bug::post)
                .disposedBy(disposables)
    }
}
