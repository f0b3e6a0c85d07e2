/*
 * Loads special offers page by page from the repository for the paging library. Each load
 * subscribes to getSpecialOffer with a page number and adds the subscription to the fragment's
 * shared disposables. The consumers turn the response data and pagination into page keys, while a
 * missing body, missing data or an error ends in a main-thread toast. Only forward loads run.
 */
package co.torvero.vida.main.specialoffer

import androidx.paging.PageKeyedDataSource
import co.torvero.vida.app.VidaApp
import co.torvero.vida.model.etc.ParsedResponse
import co.torvero.vida.model.specialoffer.SpecialOffer
import co.torvero.vida.model.specialoffer.SpecialOfferResult
import co.torvero.vida.repository.SantaRepository
import co.torvero.vida.util.disposedBy
import co.torvero.vida.util.toast
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import ooo.langoo.santatoeic.R

class SpecialOfferPageDataSource(
    private val repo: SantaRepository,
    private val disposables: CompositeDisposable
) : PageKeyedDataSource<Int, SpecialOffer>() {

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, SpecialOffer>) {
        // The first load always asks for page 1, whatever key or size the params hint.
        val disposable = repo.getSpecialOffer(1).subscribe(
            SpecialOfferInitialConsumer(callback),
            ErrorConsumer(LoadInitialErrorHandler)
        )
        // Because the subscription joins the fragment's disposables, clearing them cancels loads
        // still in flight.
        disposable.disposedBy(disposables)
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, SpecialOffer>) {
        // params.key is the next key handed over by the previous onResult.
        val disposable = repo.getSpecialOffer(params.key).subscribe(
            SpecialOfferNextPageConsumer(callback),
            ErrorConsumer(LoadAfterErrorHandler)
        )
        disposable.disposedBy(disposables)
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, SpecialOffer>) {
        // Only forward paging is supported.
    }

    private class SpecialOfferInitialConsumer(
        private val callback: LoadInitialCallback<Int, SpecialOffer>
    ) : Consumer<ParsedResponse<SpecialOfferResult>> {

        override fun accept(response: ParsedResponse<SpecialOfferResult>) {
            // A missing body or data delivers no page; the student is told.
            response.body?.let { body ->
                body.data?.let {
                    // Keys come from the server's page number: currentPage 1 gives previous key 0
                    // and next key 2, and the previous key goes unused because loadBefore does
                    // nothing.
                    callback.onResult(it, body.meta.pagination.currentPage - 1, body.meta.pagination.currentPage + 1)
                }
            } ?: showLoadError()
        }
    }

    private class SpecialOfferNextPageConsumer(
        private val callback: LoadCallback<Int, SpecialOffer>
    ) : Consumer<ParsedResponse<SpecialOfferResult>> {

        override fun accept(response: ParsedResponse<SpecialOfferResult>) {
            response.body?.let { body ->
                body.data?.let {
                    // As on the first page, a null body or null data makes the let chain yield
                    // null and shows the error; page 3 gives next key 4.
                    callback.onResult(it, body.meta.pagination.currentPage + 1)
                }
            } ?: showLoadError()
        }
    }

    private object LoadInitialErrorHandler : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            // The load callback is not invoked; the student is told.
            throwable.printStackTrace()
            showLoadError()
        }
    }

    private object LoadAfterErrorHandler : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            throwable.printStackTrace()
            showLoadError()
        }
    }
}

/**
 * Tells the student, on the main thread, that a page could not be loaded. Opening the list again
 * loads it anew.
 */
private fun showLoadError() {
    // The toast is posted to the main thread because these consumers run on whatever thread the
    // repository's stream delivers on.
    AndroidSchedulers.mainThread().scheduleDirect {
        toast(VidaApp.self, R.string.error_please_try_again_later)
    }
}
