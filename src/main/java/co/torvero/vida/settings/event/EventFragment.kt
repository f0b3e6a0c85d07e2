/*
 * Shows a list of events and opens a detail screen when one is tapped. After injection in
 * onCreate, onViewCreated sets up the toolbar, attaches the adapter and subscribes to the view
 * model's event stream. Only responses with code 200 reach the adapter, and stream errors go to
 * bug.post. A tap sends the event's content URL to EventDetailActivity, together with its first
 * payment item as a purchase item when the event has one.
 */
package co.torvero.vida.settings.event

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import co.torvero.vida.app.VidaApp
import co.torvero.vida.bug.Bug
import co.torvero.vida.main.MainActivity
import co.torvero.vida.model.event.Event
import co.torvero.vida.model.payment.PaymentItem
import co.torvero.vida.util.disposedBy
import co.torvero.vida.util.observeOnMainThread
import co.torvero.vida.util.start
import co.torvero.vida.viewmodel.AppViewModelFactory
import co.torvero.vida.viewmodel.BaseFragment
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_event.*
import ooo.langoo.santatoeic.R

class EventFragment : BaseFragment() {

    @Inject
    lateinit var bug: Bug
    @Inject
    lateinit var viewModelFactory: AppViewModelFactory

    private val clickListener: EventClickListener = object : EventClickListener {
        override fun onClick(event: Event) {
            // When the list is empty, PaymentItem() is still built but is left out of the bundle,
            // because the next check tests the same list.
            val paymentItem = event.paymentItems.firstOrNull() ?: PaymentItem()
            val bundle = if (event.paymentItems.isNotEmpty()) {
                bundleOf("key_event_detail_url" to event.contentUrl,"key_payment_data" to paymentItem.toPurchaseItem())
            } else {
                bundleOf("key_event_detail_url" to event.contentUrl)
            }

            context?.start(EventDetailActivity::class, bundle)
        }
    }

    /**
     * The viewModel is lazy so viewModelFactory, which is injected in onCreate, is already set on
     * first use in subscribeToEvents.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)
            .get(EventViewModel::class.java)
    }

    private fun showEvents(list: List<Event>) {
        adapter.submitList(list)
    }

    private val adapter: EventListAdapter by lazy {
        // The context!! call requires the fragment to be attached when the adapter is first
        // touched, which happens in setupRecyclerView.
        EventListAdapter(context!!, clickListener)
    }

    private fun setupRecyclerView() {
        rvEvent.layoutManager = LinearLayoutManager(context)
        rvEvent.adapter = adapter
    }

    private fun setupToolbar() {
        // Inside MainActivity the toolbar is wired to the navigation drawer. In any other host its
        // navigation icon is removed.
        val activity = activity ?: return
        if (activity is MainActivity) activity.setNavDrawer(eventToolbar)
        else eventToolbar?.navigationIcon = null
    }

    private fun subscribeToEvents() {
        val d = viewModel.events
            .observeOnMainThread()
            .subscribe({ wrapper ->
                when (wrapper.code) {
                    200 -> showEvents(wrapper.events)
                }
            }, bug::post, {})
        d.disposedBy(disposables)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to run here so bug and viewModelFactory are set before onViewCreated uses
        // them.
        VidaApp.appComponent.inject(this)
    }


    override val layoutId = R.layout.fragment_event

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupToolbar()
        setupRecyclerView()
        subscribeToEvents()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance() = EventFragment()
    }
}
