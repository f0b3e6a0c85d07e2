package co.torvero.vida.payment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.torvero.vida.analytics.ResourceProvider
import co.torvero.vida.analytics.STATUS_2XX
import co.torvero.vida.bug.Bug
import co.torvero.vida.model.etc.ParsedResponse
import co.torvero.vida.model.event.EventBanner
import co.torvero.vida.model.event.EventBannersResult
import co.torvero.vida.model.iab.InAppPurchaseParams
import co.torvero.vida.model.payment.AppReview
import co.torvero.vida.model.payment.AppReviewsResult
import co.torvero.vida.model.payment.PaymentGroup
import co.torvero.vida.model.payment.PaymentItem
import co.torvero.vida.model.payment.PaymentItemGroupsResult
import co.torvero.vida.model.payment.Purchase
import co.torvero.vida.model.student.StudentResult
import co.torvero.vida.repository.PaymentDataSource
import co.torvero.vida.repository.SantaRepository
import co.torvero.vida.util.disposedBy
import co.torvero.vida.util.observeOnMainThread
import co.torvero.vida.viewmodel.Event
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function3
import ooo.langoo.santatoeic.R

/**
 * The purchase screen: loads the event banners, the app reviews and the payment item groups into
 * one list (followed by the purchase terms and the terms link), and answers each click with a
 * command. In-app items go to Google Play, whose purchase is then checked by the server; other
 * items are booked on the payment server and paid on the web checkout page.
 */
class PurchaseViewModel(
    private val repo: SantaRepository,
    private val dragoon: PaymentDataSource,
    private val res: ResourceProvider,
    private val bug: Bug
) : ViewModel() {

    data class PurchaseState(
        val isContentLoading: Boolean = false,
        val isLoading: Boolean = false,
        val purchaseList: List<Purchase> = emptyList(),
        val topLinkItem: Purchase.Link? = null
    )

    sealed class PurchaseCommand {
        object CloseCommand : PurchaseCommand()
        object ErrorCommand : PurchaseCommand()
        data class OpenWebCommand(val url: String, val item: Purchase.Item) : PurchaseCommand()
        data class StartPurchaseCommand(val item: Purchase.Item) : PurchaseCommand()
        data class OpenPaymentCommand(val item: Purchase.Item) : PurchaseCommand()
        data class ToastCommand(val msg: String) : PurchaseCommand()
        data class ShowErrorCommand(val throwable: Throwable, val studentResult: StudentResult?) : PurchaseCommand()
        data class PurchaseSuccessCommand(val item: Purchase.Item?) : PurchaseCommand()
    }

    private val _state = MutableLiveData<PurchaseState>().apply { value = PurchaseState(isContentLoading = true) }
    val state: LiveData<PurchaseState> get() = _state

    private val _command = MutableLiveData<Event<PurchaseCommand>>()
    val command: LiveData<Event<PurchaseCommand>> get() = _command

    private val disposables = CompositeDisposable()

    /** The items of the loaded list, searched by Google Play product id once a purchase is saved. */
    private var items: List<Purchase.Item> = emptyList()

    private val termsUrl: String
        get() = res.getString(R.string.clause_url)

    init {
        load()
    }

    private fun load() {
        Single.zip(
            repo.getEventBanners().firstOrError(),
            repo.getAppReviews().firstOrError(),
            repo.getPaymentItemGroups(),
            Function3 { banners: ParsedResponse<EventBannersResult>,
                        reviews: ParsedResponse<AppReviewsResult>,
                        groups: ParsedResponse<PaymentItemGroupsResult> ->
                buildList(
                    banners.body?.data.orEmpty(),
                    reviews.body?.data.orEmpty(),
                    groups.body?.data.orEmpty()
                )
            }
        )
            .observeOnMainThread()
            .subscribe({ list ->
                items = list.filterIsInstance<Purchase.Item>()
                setState { copy(isContentLoading = false, purchaseList = list, topLinkItem = makeLink(isCard = true)) }
            }, { e ->
                bug.post(e)
                setState { copy(isContentLoading = false) }
                send(PurchaseCommand.ErrorCommand)
            })
            .disposedBy(disposables)
    }

    /**
     * Banners and reviews first, then each group with items: a divider, the group's header and its
     * items (only the types the list can show), then the terms and the terms link.
     */
    private fun buildList(
        banners: List<EventBanner>,
        reviews: List<AppReview>,
        groups: List<PaymentGroup>
    ): List<Purchase> {
        val list = ArrayList<Purchase>()
        if (banners.isNotEmpty()) list += Purchase.EventBanners(banners)
        if (reviews.isNotEmpty()) list += Purchase.AppReviews(reviews)
        groups.forEach { group ->
            val groupItems = group.items
                .filter { it.isNormalItem || it.isCollaboItem }
                .map(PaymentItem::toPurchaseItem)
            if (groupItems.isEmpty()) return@forEach
            list += Purchase.Category
            list += Purchase.CategoryHeader(group.name, group.subDescription ?: group.description)
            list += groupItems
        }
        list += Purchase.Term(
            res.getString(R.string.commerce_term_subscription_title),
            res.getString(R.string.commerce_term_subscription_description)
        )
        list += Purchase.Term(
            res.getString(R.string.commerce_term_refund_title),
            res.getString(R.string.commerce_term_refund_description)
        )
        list += makeLink(isCard = false)
        return list
    }

    private fun makeLink(isCard: Boolean) = Purchase.Link(
        isCard = isCard,
        topText = res.getString(R.string.commerce_link_top),
        bottomText = res.getString(R.string.commerce_link_bottom),
        image = if (isCard) res.getDrawable(R.drawable.commerce_link_background) else null
    )

    /** An event banner opens its page, with its first payment item for the purchase button. */
    fun onClickEvent(banner: EventBanner) {
        val item = banner.paymentItems.firstOrNull()?.toPurchaseItem() ?: Purchase.Item()
        send(PurchaseCommand.OpenWebCommand(banner.contentUrl, item))
    }

    /** The terms link opens the terms page, without an item to buy. */
    fun onClickExternalLink() {
        send(PurchaseCommand.OpenWebCommand(termsUrl, Purchase.Item()))
    }

    fun onClickNavigation() {
        send(PurchaseCommand.CloseCommand)
    }

    /**
     * Items paid on the web are booked first; the checkout page opens once the booking holds.
     * Every other item is bought through Google Play.
     */
    fun onClickPurchase(item: Purchase.Item) {
        when (item.payMethod) {
            PaymentItem.PayMethod.IAMPORT -> booking(item)
            else -> send(PurchaseCommand.StartPurchaseCommand(item))
        }
    }

    private fun booking(item: Purchase.Item) {
        setState { copy(isLoading = true) }
        dragoon.paymentBooking(item.id)
            .observeOnMainThread()
            .subscribe({ (_, booking, errorBody) ->
                setState { copy(isLoading = false) }
                if (booking?.booked == true) {
                    send(PurchaseCommand.OpenPaymentCommand(item))
                } else {
                    send(PurchaseCommand.ToastCommand(errorBody?.message ?: res.getString(R.string.commerce_sold_out)))
                }
            }, { e ->
                bug.post(e)
                setState { copy(isLoading = false) }
                send(PurchaseCommand.ToastCommand(e.message ?: res.getString(R.string.error_iab_description)))
            })
            .disposedBy(disposables)
    }

    /**
     * Sends a consumed Google Play purchase to the server, which checks it and grants the level.
     * Only a 2xx answer with a level counts as paid; anything else shows the error with the
     * student's data for an inquiry.
     */
    fun saveInAppPurchase(packageName: String, sku: String, purchaseToken: String) {
        setState { copy(isLoading = true) }
        repo.saveInAppPurchase(InAppPurchaseParams(packageName, sku, purchaseToken))
            .firstOrError()
            .observeOnMainThread()
            .subscribe({ response ->
                setState { copy(isLoading = false) }
                if (response.code in STATUS_2XX && response.body != null) {
                    send(PurchaseCommand.PurchaseSuccessCommand(items.firstOrNull { it.androidProductId == sku }))
                } else {
                    showError(Exception(response.error?.errorMessage ?: res.getString(R.string.error_iab_description)))
                }
            }, { e ->
                setState { copy(isLoading = false) }
                showError(e)
            })
            .disposedBy(disposables)
    }

    private fun showError(e: Throwable) {
        bug.post(e)
        repo.loadMyInfoAsSingle()
            .observeOnMainThread()
            .subscribe({ send(PurchaseCommand.ShowErrorCommand(e, it.body)) },
                { send(PurchaseCommand.ShowErrorCommand(e, null)) })
            .disposedBy(disposables)
    }

    private fun setState(change: PurchaseState.() -> PurchaseState) {
        _state.value = (_state.value ?: PurchaseState()).change()
    }

    private fun send(command: PurchaseCommand) {
        _command.value = Event(command)
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
