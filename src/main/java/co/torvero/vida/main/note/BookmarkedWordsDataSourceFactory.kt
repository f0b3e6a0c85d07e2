/*
 * Gives the paging library one BookmarkedWordsDataSource built once per factory, so each create()
 * call returns that same instance and also posts it to a private LiveData.
 */
package co.torvero.vida.main.note

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import co.torvero.vida.model.dictionary.BookmarkedWord
import co.torvero.vida.repository.SantaRepository

class BookmarkedWordsDataSourceFactory(repo: SantaRepository): DataSource.Factory<Long, BookmarkedWord>() {
    private val liveData = MutableLiveData<BookmarkedWordsDataSource>()
    private val dataSource = BookmarkedWordsDataSource(repo)

    override fun create(): BookmarkedWordsDataSource {
        // postValue lets create() run off the main thread.
        liveData.postValue(dataSource)
        return dataSource
    }
}
