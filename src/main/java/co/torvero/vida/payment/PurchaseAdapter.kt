/*
 * Renders a mixed purchase screen in a RecyclerView: event banners, app reviews, categories,
 * purchase items, collaboration headers, terms and a link. getItemViewType maps each Purchase
 * subtype, and for items its payment type, to an integer code. onCreateViewHolder turns that code
 * into the matching holder with its inflated binding, and onBindViewHolder casts the item back to
 * the subtype that holder expects, so the two mappings must stay in step. Click callbacks and the
 * FragmentManager are handed to holders when they are created.
 */
package co.torvero.vida.payment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import co.torvero.vida.binding.PurchaseCardBinding
import co.torvero.vida.binding.PurchaseCategoryBinding
import co.torvero.vida.binding.PurchaseCollaborationHeaderBinding
import co.torvero.vida.binding.PurchaseCollaborationItemBinding
import co.torvero.vida.binding.PurchaseEventContainerBinding
import co.torvero.vida.binding.PurchaseLinkBinding
import co.torvero.vida.binding.PurchaseListReviewsBinding
import co.torvero.vida.model.event.EventBanner
import co.torvero.vida.model.payment.Payment
import co.torvero.vida.model.payment.Purchase
import ooo.langoo.santatoeic.R

/**
 * The callbacks are not called here; each is passed to the holder that needs it, and fm goes only
 * to the review holder.
 */
class PurchaseAdapter(
    private val onClickItem: (Purchase.Item) -> Unit,
    private val onClickEvent: (EventBanner) -> Unit,
    private val onClickExternalLink: () -> Unit,
    private val fm: FragmentManager
) : ListAdapter<Purchase, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    override fun getItemViewType(position: Int): Int {
        return when (val item = getItem(position)) {
            is Purchase.EventBanners -> 0
            is Purchase.AppReviews -> 1
            is Purchase.Category -> 2
            is Purchase.Item -> {
                // Items split by payment type: SUBSCRIBE or PAYGO gives 3 (card layout),
                // SUBSCRIBE_WITH_COUPON gives 5 (collaboration item layout), and any other type
                // throws IllegalArgumentException, so a list containing such an item cannot be
                // shown.
                return when (item.enumType) {
                    Payment.Type.SUBSCRIBE, Payment.Type.PAYGO -> {
                        3
                    }
                    Payment.Type.SUBSCRIBE_WITH_COUPON -> {
                        5
                    }
                    else -> {
                        throw IllegalArgumentException()
                    }
                }
            }
            is Purchase.CategoryHeader -> {
                4
            }
            is Purchase.Term -> {
                6
            }
            is Purchase.Link -> {
                7
            }
            else -> error("not supported item: $item")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val purchase = getItem(position)
        // Dispatch is by holder class, not by view type; each cast holds only because
        // getItemViewType and onCreateViewHolder pair the same subtype with the same holder. A
        // holder class not listed here, such as the one built for categories, gets no bind call.
        when (holder) {
            is PurchaseEventBannersViewHolder -> holder.onBind(purchase as Purchase.EventBanners)
            is PurchaseItemHolder -> holder.bind(purchase as Purchase.Item)
            is PurchaseItemViewHolder -> holder.bind(purchase as Purchase.Item)
            is CategoryHeaderHolder -> holder.onBind(purchase as Purchase.CategoryHeader)
            is PurchaseReviewViewHolder -> holder.bind(purchase as Purchase.AppReviews)
            is PurchaseTermViewHolder -> holder.bind(purchase as Purchase.Term)
            is PurchaseLinkViewHolder -> holder.bind(purchase as Purchase.Link, onClickExternalLink)
        }
    }

    /**
     * Codes must match those returned by getItemViewType; the branch order does not matter, so 5
     * appearing before 4 has no effect.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> {
                PurchaseEventBannersViewHolder(
                    PurchaseEventContainerBinding.inflate(inflater, parent, false), onClickEvent
                )
            }
            1 -> {
                PurchaseReviewViewHolder(PurchaseListReviewsBinding.inflate(inflater, parent, false), fm)
            }
            2 -> {
                PlaceholderHolder(PurchaseCategoryBinding.inflate(inflater, parent, false))
            }
            3 -> {
                PurchaseItemHolder(PurchaseCardBinding.inflate(inflater, parent, false), onClickItem)
            }
            5 -> {
                PurchaseItemViewHolder(PurchaseCollaborationItemBinding.inflate(inflater, parent, false), onClickItem)
            }
            4 -> {
                CategoryHeaderHolder(
                    PurchaseCollaborationHeaderBinding.inflate(inflater, parent, false)
                )
            }
            // The terms binding is inflated through DataBindingUtil by layout id, with its binding
            // type inferred from what PurchaseTermViewHolder accepts.
            6 -> {
                PurchaseTermViewHolder(
                    DataBindingUtil.inflate(
                        inflater, R.layout.purchase_list_terms,
                        parent, false
                    )
                )
            }
            7 -> {
                PurchaseLinkViewHolder(PurchaseLinkBinding.inflate(inflater, parent, false))
            }
            else -> error(
                "not supported viewType: $viewType"
            )
        }
    }

    companion object {
        /**
         * Both checks use ==, so identity and content are judged alike. If any compared field
         * changes, DiffUtil treats the entry as a different item and removes and inserts it rather
         * than updating it in place.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Purchase>() {
            override fun areItemsTheSame(oldItem: Purchase, newItem: Purchase): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: Purchase, newItem: Purchase): Boolean {
                return oldItem == newItem
            }
        }
    }
}
