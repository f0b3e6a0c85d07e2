/*
 * Declares Retrofit endpoints that each return a Single of the raw Retrofit Response. Non-2xx
 * replies therefore arrive as values rather than stream errors, and callers check the status, for
 * example through TransformResponse. The HTTP request is made when the Single is subscribed. Reads
 * are GETs, and bookmarking and view tracking are POSTs under the user's path.
 */
package co.torvero.vida.api

import co.torvero.vida.model.dictionary.BookmarkedSentenceResult
import co.torvero.vida.model.dictionary.BookmarkedWord
import co.torvero.vida.model.dictionary.LemmasParams
import co.torvero.vida.model.dictionary.SentenceAnalysis
import co.torvero.vida.model.dictionary.SentenceParam
import co.torvero.vida.model.dictionary.WordDefinitionsResult
import co.torvero.vida.model.dictionary.WordParams
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Word definitions, sentence analyses, the user's bookmarks and what the user looked at. A
 * sentence is always named by its key: the SHA-256 of the Base64 of its text.
 */
interface Dictionary {
    @GET("words/{word}/definitions")
    fun getWordDefinitions(
        @Path("word") word: String
    ): Single<Response<WordDefinitionsResult>>

    /**
     * The reply is a list of analyses for the one sentence key in the path.
     */
    @GET("sentences/{sentence}")
    fun getSentence(
        @Path("sentence") sentence: String
    ): Single<Response<List<SentenceAnalysis>>>

    /**
     * Unlike getSentence, the input goes in the query string as one value, and the reply nests one
     * level deeper.
     */
    @GET("sentences/analysis")
    fun getAnalysisOfChunks(
        @Query("chunks") chunks: String
    ): Single<Response<List<List<SentenceAnalysis>>>>

    /**
     * The user id is an Int in both bookmark-list calls but a String in every per-item call.
     * Either way it becomes plain path text.
     */
    @GET("users/{userId}/words/bookmarks")
    fun getBookmarkedWords(
        @Path("userId") userId: Int
    ): Single<Response<List<BookmarkedWord>>>

    @GET("users/{userId}/words/{word}/bookmark")
    fun isWordBookmarked(
        @Path("userId") userId: String,
        @Path("word") word: String
    ): Single<Response<BookmarkedWord>>

    /**
     * Word bookmarking returns no body (Unit), while bookmarkSentence returns the stored bookmark.
     */
    @POST("users/{userId}/words/{word}/bookmark")
    fun bookmarkWord(
        @Path("userId") userId: String,
        @Path("word") word: String,
        @Body params: WordParams
    ): Single<Response<Unit>>

    @GET("users/{userId}/sentences/bookmarks")
    fun getBookmarkedSentences(
        @Path("userId") userId: Int
    ): Single<Response<List<BookmarkedSentenceResult>>>

    @GET("users/{userId}/sentences/{sentence}/bookmark")
    fun getBookmarkedSentence(
        @Path("userId") userId: String,
        @Path("sentence") sentence: String
    ): Single<Response<BookmarkedSentenceResult>>

    @POST("users/{userId}/sentences/{sentence}/bookmark")
    fun bookmarkSentence(
        @Path("userId") userId: String,
        @Path("sentence") sentence: String,
        @Body params: SentenceParam
    ): Single<Response<BookmarkedSentenceResult>>

    /**
     * The single-lemma calls put the lemma in the path. lemmasLooked and lemmasSeen send a
     * LemmasParams body instead.
     */
    @POST("users/{userId}/lemmas/{lemma}/looked")
    fun lemmaLooked(
        @Path("userId") userId: String,
        @Path("lemma") lemma: String
    ): Single<Response<Unit>>

    @POST("users/{userId}/lemmas/looked")
    fun lemmasLooked(
        @Path("userId") userId: String,
        @Body params: LemmasParams
    ): Single<Response<Unit>>

    /**
     * Differs from lemmaLooked only by the last path segment. Neither sends a body.
     */
    @POST("users/{userId}/lemmas/{lemma}/watched")
    fun lemmaWatched(
        @Path("userId") userId: String,
        @Path("lemma") lemma: String
    ): Single<Response<Unit>>

    @POST("users/{userId}/lemmas/seen")
    fun lemmasSeen(
        @Path("userId") userId: String,
        @Body params: LemmasParams
    ): Single<Response<Unit>>

    /**
     * Records a sentence by its key and returns no body.
     */
    @POST("users/{userId}/sentences/{sentence}/watched")
    fun sentenceWatched(
        @Path("userId") userId: String,
        @Path("sentence") sentence: String
    ): Single<Response<Unit>>
}
