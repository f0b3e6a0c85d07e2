/*
 * Shows the purchase history screen. onCreate injects dependencies and obtains the view model,
 * then onViewCreated wires the list, the toolbar and a subscription to the view model's history
 * stream. Each emitted Data updates the loading indicator. Only when its code is 200 are non-empty
 * histories appended to the adapter and the no-result text hidden. Stream errors hide the loader
 * and go to bug.post, and the subscription is kept in disposables so that its lifetime follows
 * that container.
 */
package co.torvero.vida.history

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.torvero.vida.app.VidaApp
import co.torvero.vida.bug.Bug
import co.torvero.vida.model.history.PurchaseHistory
import co.torvero.vida.util.disposedBy
import co.torvero.vida.util.gone
import co.torvero.vida.util.observeOnMainThread
import co.torvero.vida.util.toggleVisibility
import co.torvero.vida.view.widget.LoadingView
import co.torvero.vida.viewmodel.AppViewModelFactory
import co.torvero.vida.viewmodel.BaseFragment
import javax.inject.Inject
import ooo.langoo.santatoeic.R

class PurchaseHistoryFragment : BaseFragment() {
  override val layoutId: Int = R.layout.fragment_purchase_history

  /**
   * Lazy because context is null until the fragment is attached; the first access comes from
   * setupRecyclerView, after attachment.
   */
  private val adapterLazy = lazy { PurchaseHistoryAdapter(context!!) }

  private lateinit var viewModel: PurchaseHistoryViewModel

  private val adapter
    get() = adapterLazy.value

  @Inject
  lateinit var viewModelFactory: AppViewModelFactory

  @Inject
  lateinit var bug: Bug

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Must run before the next line, since viewModelFactory is a lateinit field that this call
    // fills.
    VidaApp.appComponent.inject(this)
    // ViewModelProviders returns the same instance for this fragment across configuration changes.
    viewModel = ViewModelProviders.of(this, viewModelFactory)[PurchaseHistoryViewModel::class.java]
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    setupRecyclerView()
    setupToolbar()
    observeHistory()
  }

  private fun setupRecyclerView() {
    requireView().findViewById<RecyclerView>(R.id.rvPurchaseHistory).run {
      adapter = this@PurchaseHistoryFragment.adapter
    }
    requireView().findViewById<RecyclerView>(R.id.rvPurchaseHistory).run {
      layoutManager = LinearLayoutManager(this@PurchaseHistoryFragment.context)
    }
  }

  private fun setupToolbar() {
    requireView().findViewById<Toolbar>(R.id.toolbar).run {
      setNavigationOnClickListener {
        activity?.onBackPressed()
      }
    }
  }

  private fun observeHistory() {
    viewModel.history.observeOnMainThread()
      .subscribe({ renderPurchaseHistory(it) }, {
        showLoading(false)
        bug.post(it)
      })
      .disposedBy(disposables)
  }

  private fun renderPurchaseHistory(data: PurchaseHistoryViewModel.Data) {
    showLoading(data.loading)
    // Other codes only update the loading state, and the list and no-result text stay as they
    // were.
    if (data.code == 200) {
      addHistories(data.histories)
    }
  }

  private fun addHistories(list: List<PurchaseHistory>) {
    // An empty list leaves the no-result text visible.
    if (list.isNotEmpty()) {
      adapter.addAll(list)
      hideNoResult()
    }
  }

  private fun hideNoResult() {
    requireView().findViewById<TextView>(R.id.tvNoResult).gone()
  }

  private fun showLoading(isShown: Boolean) {
    requireView().findViewById<LoadingView>(R.id.viewLoading).toggleVisibility(isShown)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

}
