/*
 * Shows the adaptive-offer list for one part. The part arrives as a fragment argument set by
 * newInstance. Once the view exists, the repository loads offers for that part. The result is
 * published to the injected offersStream and copied into the adapter, and the progress bar is
 * hidden whether the load succeeds or fails. Tapping a row starts PaperActivity for that offer and
 * closes the hosting activity, and the toolbar's navigation icon acts as back. Both subscriptions
 * are kept in the base class's disposables.
 */
package co.torvero.vida.main.study.stack

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.torvero.vida.analytics.bundle
import co.torvero.vida.app.VidaApp
import co.torvero.vida.consumption.ConsumptionType
import co.torvero.vida.model.offer.Offer
import co.torvero.vida.paper.PaperActivity
import co.torvero.vida.repository.SantaRepository
import co.torvero.vida.util.setIndeterminateDrawableColor
import co.torvero.vida.util.start
import co.torvero.vida.viewmodel.BaseFragment
import com.crashlytics.android.Crashlytics
import com.jakewharton.rxbinding2.support.v7.widget.navigationClicks
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.subjects.BehaviorSubject
import ooo.langoo.santatoeic.R
import javax.inject.Inject

class StackedStudyFragment : BaseFragment(), StackedItemListener {

    /**
     * The offer's own part and id are passed rather than the fragment's part, and the session is
     * tagged as an adaptive offer for analytics.
     */
    override fun onClick(position: Int, offer: Offer) {
        start(
            PaperActivity::class,
            Bundle().apply {
                putInt("key_part", offer.part)
                putInt("key_offer_id", offer.id)
                putSerializable("key_analytics_role", ConsumptionType.adaptive_offer)
            }
        )

        // Closing the host means that going back from the paper screen does not return to this
        // list.
        finish()
    }

    companion object {
        fun newInstance(
            part: Int
        ): StackedStudyFragment =
            StackedStudyFragment()
                .apply {
                    arguments = bundle {
                        putInt("key_part", part)
                    }
                }
    }

    private fun finish() = activity?.finish()

    override val layoutId = R.layout.fragment_stacked_study

    @Inject
    lateinit var repo : SantaRepository

    @Inject
    lateinit var offersStream : BehaviorSubject<List<Offer>>

    /**
     * The adapter is lazy, so the context is read only on first use, once the fragment is
     * attached; context!! throws if it is used before that.
     */
    private val adapter : StackedStudyAdapter by lazy { StackedStudyAdapter(context!!, this) }

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection runs in onCreate, before onViewCreated reads repo and offersStream; both are
        // lateinit and throw if read earlier.
        VidaApp.appComponent.inject(this)
    }

    private val part : Int by lazy {
        // This falls back to 0 when no argument is present; newInstance always sets one.
        arguments?.getInt("key_part", 0) ?: 0
    }

    override fun onViewCreated(view : View, savedInstanceState : Bundle?) {
        val layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        requireView().findViewById<ContentLoadingProgressBar>(R.id.progress).setIndeterminateDrawableColor(R.color.torvero_gray_800)

        val lineHorizontalDecoration =
            DividerItemDecoration(requireView().findViewById<RecyclerView>(R.id.recyclerView).context,
                                  layoutManager.orientation)

        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .addItemDecoration(lineHorizontalDecoration)

        repo
            .loadOffers(part, "adaptive_offer")
            .doOnNext {
                requireView().findViewById<ContentLoadingProgressBar>(R.id.progress).show() }
            .map {
                // A missing body or data field becomes an empty list, so the screen shows no rows
                // instead of failing.
                it.body?.data ?: emptyList() }
            .observeOn(
                mainThread())
            .subscribe(
                { items ->
                    offersStream.onNext(items)
                    // Each emission replaces the whole list and redraws every row.
                    adapter.items.clear()
                    adapter.items.addAll(items)
                    adapter.notifyDataSetChanged()
                    requireView().findViewById<ContentLoadingProgressBar>(R.id.progress).hide()
                }
                , { throwable ->
                    throwable.printStackTrace()
                    // Errors are printed and reported, and the list keeps its previous contents.
                    Crashlytics.logException(throwable)
                    requireView().findViewById<ContentLoadingProgressBar>(R.id.progress).hide()
                }
            )
            .let(disposables::add)

        requireView().findViewById<Toolbar>(R.id.toolbar)
            .navigationClicks()
            .subscribe { this.activity?.onBackPressed() }
            .let(disposables::add)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
