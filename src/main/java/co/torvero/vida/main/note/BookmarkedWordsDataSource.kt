/*
 * Pages bookmarked words from the repository for the paging library, but only loadInitial fetches
 * anything, so the whole list arrives as one initial page.
 */
package co.torvero.vida.main.note

import android.annotation.SuppressLint
import androidx.paging.PageKeyedDataSource
import co.torvero.vida.model.dictionary.BookmarkedWord
import co.torvero.vida.repository.SantaRepository

class BookmarkedWordsDataSource(val repo: SantaRepository) : PageKeyedDataSource<Long, BookmarkedWord>() {
    @SuppressLint("CheckResult")
    override fun loadInitial(params: LoadInitialParams<Long>, callback: LoadInitialCallback<Long, BookmarkedWord>) {
        val request = repo.getBookmarkedWords()

        // The subscription is not kept; on error only a stack trace is printed and the callback is
        // never called.
        request.subscribe({
            // The previous page key is 0 and the next page key is the requested load size.
            callback.onResult(it, 0, params.requestedLoadSize.toLong())
        }, {
            it.printStackTrace()
        })
    }

    /**
     * Does nothing, so no page is loaded after the initial one.
     */
    @SuppressLint("CheckResult")
    override fun loadAfter(params: LoadParams<Long>, callback: LoadCallback<Long, BookmarkedWord>) {
    }

    override fun loadBefore(params: LoadParams<Long>, callback: LoadCallback<Long, BookmarkedWord>) {

    }
}
