/*
 * Data-binding adapters for the payment screens. The "listItems" attribute works on both
 * RecyclerView and ViewPager2 and submits the list only when the view's adapter is a ListAdapter.
 * A null list or any other adapter type is ignored. The generic cast cannot be checked at runtime,
 * so the warning is suppressed.
 */
package co.torvero.vida.payment

import androidx.appcompat.widget.Toolbar
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

@Suppress("UNCHECKED_CAST")
object PaymentBindingAdapters {

	@BindingAdapter("listItems")
	@JvmStatic
	fun <T : Any, VH: RecyclerView.ViewHolder> bindListItems(view: RecyclerView, items: List<T>?) {
		(view.adapter as? ListAdapter<T, VH>)?.let { adapter ->
			if (items != null) {
				adapter.submitList(items)
			}
		}
	}

	@BindingAdapter("onClickNavigation")
	@JvmStatic
	fun bindOnClickNavigation(view: Toolbar, click: () -> Unit) {
		// Each navigation click calls the bound lambda.
		view.setNavigationOnClickListener { click.invoke() }
	}

	@BindingAdapter("listItems")
	@JvmStatic
	fun <T : Any, VH: RecyclerView.ViewHolder> bindListItems(view: ViewPager2, items: List<T>?) {
		(view.adapter as? ListAdapter<T, VH>)?.let { adapter ->
			if (items != null) {
				adapter.submitList(items)
			}
		}
	}
}
