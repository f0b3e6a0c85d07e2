/*
 * Displays FAQ entries in a RecyclerView and opens a title entry's content URL when it is tapped.
 * Dependencies are injected in onCreate, before onViewCreated first touches the lazy viewModel and
 * adapter. observeFaqs then appends each successful FAQ result to the adapter.
 */
package co.torvero.vida.settings.faq

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import co.torvero.vida.analytics.BrowseData
import co.torvero.vida.app.VidaApp
import co.torvero.vida.bug.Bug
import co.torvero.vida.model.faq.FaqItem
import co.torvero.vida.util.disposedBy
import co.torvero.vida.util.observeOnMainThread
import co.torvero.vida.viewmodel.AppViewModelFactory
import co.torvero.vida.viewmodel.BaseFragment
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_faq.*
import ooo.langoo.santatoeic.R

class FaqFragment : BaseFragment() {

    @Inject
    lateinit var viewModelFactory: AppViewModelFactory
    @Inject
    lateinit var bug: Bug

    /**
     * Lazy, so viewModelFactory is read only after it is injected in onCreate.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(FaqViewModel::class.java)
    }
    /**
     * Needs a non-null context, so it must first be accessed while the fragment is attached, as
     * onViewCreated does.
     */
    private val adapter by lazy { FaqAdapter(context!!, createClickHandler()) }

    private fun addItems(list: List<FaqItem>) {
        adapter.addAll(list)
    }

    private fun createClickHandler(): (Context, FaqItem) -> Unit = { context, item ->
        if (item is FaqItem.Title) {
            // Only Title items open a page, using an empty title string and the item's content
            // URL.
            BrowseData(R.string.empty, item.contentUrl).show(context)
        }
    }

    private fun observeFaqs() {
        viewModel.getFaqs()
            .observeOnMainThread()
            .subscribe({ result ->
                if (result.code == 200) addItems(result.faqs)
            }, bug::post, {})
            .disposedBy(disposables)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        VidaApp.appComponent.inject(this)
    }

    companion object {
        fun newInstance() = FaqFragment()
    }


    override val layoutId = R.layout.fragment_faq

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rvFaq.layoutManager = LinearLayoutManager(context)
        rvFaq.adapter = adapter
        faqToolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        observeFaqs()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
