/*
 * Describes the audio files of one listening item and builds the ordered playlist for playback.
 * downloads copies each remote url into the app cache on an io thread and emits a new Sound whose
 * entries point at local files, keeping a url unchanged wherever its download fails. getAll then
 * mixes in the bundled silence clips: one second after the intro and after each passage, and a
 * numbering file, its question and eight seconds for each question. Blank entries and trailing
 * silences are dropped from the result.
 */
package co.torvero.vida.model.etc

import android.content.Context
import android.net.Uri
import co.torvero.vida.util.isValidUrl
import io.reactivex.Observable
import io.reactivex.functions.Function4
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.CacheControl
import okhttp3.OkHttpClient
import okhttp3.Request

data class Sound(
    val intro: String = "",
    val passages: List<String> = emptyList(),
    val questions: List<String> = emptyList(),
    val position: Int = 0,
    val number: List<String> = emptyList() // Question numbering file
) {

    val one = "file:///android_asset/1s.mp3"
    val three = "file:///android_asset/3s.mp3"
    val eight = "file:///android_asset/8s.mp3"
    val mutedList = arrayOf(one, three, eight)
    /**
     * The numbering list plays no part in this check.
     */
    val empty: Boolean = intro.isEmpty() && passages.isEmpty() && questions.isEmpty()
    /**
     * Holds one eight-second silence per numbering file, so it caps how many question triples are
     * built.
     */
    private val muteBetweenQuestions by lazy { Array(number.size) { eight }.toList() }

    // Caches the file in cacheDir; on any failure the original url is kept
    private fun download(cacheDir: File, url: String, http: OkHttpClient): String = try {
        if (url.isValidUrl().not()) url else {

            val uri = Uri.parse(url)

            // Asks for a response no older than one day.
            val cacheControl = CacheControl.Builder().maxAge(1, TimeUnit.DAYS).build()

            val request = Request.Builder().cacheControl(cacheControl).url(url).get().build()

            // Blocking call; downloads moves the work off the caller's thread through subscribeOn.
            val bytes = http.newCall(request).execute().body()?.bytes()
            if (bytes != null) {
                File(cacheDir, uri.lastPathSegment).outputStream().buffered().use { it.write(bytes) }
                File(cacheDir, uri.lastPathSegment).absolutePath
            } else url
        }
    } catch (throwable: Throwable) {
        url
    }

    fun downloads(context: Context, http: OkHttpClient): Observable<Sound> {

        val cacheDir = context.cacheDir

        // Each source emits a single item, so the zip emits exactly one rebuilt Sound.
        return Observable.zip(
            Observable.just(intro),
            Observable.just(passages),
            Observable.just(questions),
            Observable.just(number),
            Function4<String, List<String>, List<String>, List<String>, Sound> { intro, passages, questions, number ->
                return@Function4 Sound(
                    download(cacheDir, intro, http),
                    passages.toMutableList().map { download(cacheDir, it, http) },
                    questions.map { download(cacheDir, it, http) },
                    position = position,
                    number = number.map { download(cacheDir, it, http) }
                )
            }).subscribeOn(Schedulers.io())
    }

    fun getAll(): List<String> {
        return getSoundList(intro, passages, questions).filter { it.isNotBlank() }.toMutableList().apply {
            // Trims silences only from the end, e.g. [intro, 1s, p1, 1s] becomes [intro, 1s, p1].
            while (lastOrNull() in mutedList) removeAt(size - 1)
        }
    }

    private fun getPassageSoundsWithMute(passages: List<String>): List<String> {
        return passages.flatMap { listOf(it, one) }
    }

    private fun getQuestionSoundsWithMute(questions: List<String>): List<String> {
        if (questions.isEmpty()) return emptyList()
        // The zip stops at the shorter list, e.g. three questions and two numbering files give
        // [n1, q1, 8s, n2, q2, 8s].
        return number.zip(questions) { n, q -> mutableListOf<String>(n, q) }
            .zip(muteBetweenQuestions) { n_q, m -> n_q.apply { add(m) } }
            .flatten()
    }

    private fun getSoundList(intro: String, passages: List<String>, questions: List<String>): List<String> {
        return mutableListOf<String>().apply {
            // With a blank intro the list starts directly with the first passage.
            if (intro.isNotBlank()) {
                // Add 1s mute length between intro & first passage
                addAll(listOf(intro, one))
            }
            addAll(getPassageSoundsWithMute(passages))
            addAll(getQuestionSoundsWithMute(questions))
        }
    }
}
