/*
 * Shows the paged list of special offers and opens a tapped offer in WebActivity. Once the view
 * exists under MainActivity, an RxPagedListBuilder builds PagedLists from
 * SpecialOfferPageDataSource and hands each one to the adapter. The repository must be injected in
 * onCreate first, and every Rx subscription, including those the data sources start, joins the
 * fragment's disposables.
 */
package co.torvero.vida.main.specialoffer

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.paging.DataSource
import androidx.paging.PagedList
import androidx.paging.RxPagedListBuilder
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.torvero.vida.app.VidaApp
import co.torvero.vida.main.MainActivity
import co.torvero.vida.model.specialoffer.SpecialOffer
import co.torvero.vida.repository.SantaRepository
import co.torvero.vida.util.disposedBy
import co.torvero.vida.util.start
import co.torvero.vida.viewmodel.BaseFragment
import co.torvero.vida.web.WebActivity
import javax.inject.Inject
import ooo.langoo.santatoeic.R

class SpecialOfferFragment : BaseFragment(), SpecialOfferItemListener {

    @Inject lateinit var repo: SantaRepository

    private val adapter by lazy { SpecialOfferAdapter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Fills repo, which the data sources created later call, so injection has to happen before
        // onViewCreated.
        VidaApp.appComponent.inject(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(position: Int, specialOffer: SpecialOffer) {
        start(WebActivity::class, bundleOf(WebActivity.KEY_SPECIAL_OFFER to specialOffer))
    }

    override val layoutId = R.layout.fragment_special_offer

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        (activity as? MainActivity)?.let {
            it.setNavDrawer(view.findViewById(R.id.toolbar))

            view.findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager = LinearLayoutManager(context)
            view.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter

            subscribeSpecialOffers()
        }
    }

    private fun subscribeSpecialOffers() {
        // Only the page size is set here; the data source's requests carry a page number, not this
        // size.
        val config = PagedList.Config.Builder()
            .setPageSize(10)
            .build()

        val dataSourceFactory = object : DataSource.Factory<Int, SpecialOffer>() {

            override fun create() = SpecialOfferPageDataSource(repo, disposables)
        }

        // The observable emits a PagedList for each data source the factory creates, and each list
        // goes through SubmitListConsumer to the adapter.
        val observable = RxPagedListBuilder(dataSourceFactory, config).buildObservable()
            .subscribe(SubmitListConsumer(SubmitListReference(adapter)))

        observable.disposedBy(disposables)
    }

    private class SubmitListReference(
        private val adapter: SpecialOfferAdapter
    ) : (PagedList<SpecialOffer>) -> Unit {

        override fun invoke(list: PagedList<SpecialOffer>) {
            adapter.submitList(list)
        }
    }
}
