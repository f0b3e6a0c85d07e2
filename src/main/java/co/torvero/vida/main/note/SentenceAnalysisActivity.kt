/*
 * Shows a web page that analyses one sentence passed in through the intent, and lets the user
 * toggle a bookmark on it from the toolbar menu. onCreate sets up the web view, loads a URL built
 * from the Base64 sentence and the current user's id, and asks the repository whether the sentence
 * is bookmarked to pick the menu icon. The menu icon itself holds the bookmark state: the
 * selection handler reads it back, sends the opposite state to the repository and swaps the icon.
 * All subscriptions are added to the base activity's disposables.
 */
package co.torvero.vida.main.note

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import co.torvero.vida.app.VidaApp
import co.torvero.vida.bug.Bug
import co.torvero.vida.model.dictionary.SentenceContent
import co.torvero.vida.repository.SantaRepository
import co.torvero.vida.util.getCompatDrawable
import co.torvero.vida.util.gone
import co.torvero.vida.util.observeOnMainThread
import co.torvero.vida.util.disposedBy
import co.torvero.vida.util.visible
import co.torvero.vida.viewmodel.BaseActivity
import common.android.crypto.extensions.encodeToBase64
import common.android.crypto.extensions.encryptToSHA256
import javax.inject.Inject
import ooo.langoo.santatoeic.R

class SentenceAnalysisActivity : BaseActivity() {

    companion object {
        const val KEY_SENTENCE = "key_sentence"
        const val KEY_BOOKMARKED = "key_bookmarked"
    }

    @Inject
    lateinit var repo: SantaRepository

    @Inject
    lateinit var bug: Bug

    /**
     * A missing extra gives an empty sentence, which skips the page load in onCreate but not the
     * bookmark query.
     */
    private val sentence by lazy { intent.getStringExtra(KEY_SENTENCE) ?: "" }
    private val isBookmarked by lazy { intent.getBooleanExtra(KEY_BOOKMARKED, false) }

    /**
     * Both drawables are kept for the activity's lifetime so their constant states can be compared
     * in isBookmarkedIcon.
     */
    private val bookmarkDrawable by lazy { getCompatDrawable(R.drawable.ic_bookmark_line_gray200) }
    private val bookmarkedDrawable by lazy { getCompatDrawable(R.drawable.ic_bookmark_filled_gray200) }

    // Tells from the menu icon whether the sentence is currently bookmarked
    private fun Drawable.ConstantState?.isBookmarkedIcon(): Boolean {
        // Matches the icon's constant state against the two loaded drawables; an icon from any
        // other source reaches the else branch and throws.
        return when (this) {
            bookmarkedDrawable?.constantState -> true
            bookmarkDrawable?.constantState -> false
            else -> throw IllegalStateException()
        }
    }

    /**
     * Set in onCreateOptionsMenu; if the bookmark query in onCreate finishes before the menu
     * exists, its result is not applied.
     */
    private var bookmarkMenu: MenuItem? = null

    private fun setupWebView() {
        // This is a static setting, so it applies to every WebView in the process, not only this
        // one.
        WebView.setWebContentsDebuggingEnabled(false)
        findViewById<WebView>(R.id.webView).apply {
            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
            }
            // The progress bar is shown and the page hidden while each page loads, then swapped
            // back when loading finishes.
            webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    this@SentenceAnalysisActivity.findViewById<ProgressBar>(R.id.progress).visible()
                    view?.gone()
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    this@SentenceAnalysisActivity.findViewById<ProgressBar>(R.id.progress).gone()
                    view?.visible()
                }
            }
        }
    }

    override fun inject() {
        VidaApp.appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sentence_analysis)

        setupWebView()

        setSupportActionBar(findViewById(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }

        when {
            // The URL template receives the Base64 sentence first and the user id second; errors
            // from fetching the user go to bug.
            sentence.isNotEmpty() -> repo.getUser().observeOnMainThread()
                    .subscribe({ user ->
                        findViewById<WebView>(R.id.webView).loadUrl(
                                String.format(
                                        getString(R.string.sentence_analysis_webview_url),
                                        sentence.encodeToBase64(),
                                        user.id.toString()
                                )
                        )
                    }, { bug.post(it) })
                    .disposedBy(disposables)
        }

        // The key is the SHA-256 of the Base64 sentence, the same key used when bookmarking. Only
        // status 200 with non-null data counts as bookmarked. Failures are only printed.
        repo.isSentenceBookmarked(sentence.encodeToBase64().encryptToSHA256()).observeOnMainThread()
                .subscribe({ (status, data) ->
                    (status == 200 && data != null).let { bookmarked ->
                        bookmarkMenu?.setIcon(if (bookmarked) bookmarkedDrawable else bookmarkDrawable)
                    }
                }, { it.printStackTrace() }).disposedBy(disposables)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Returns false when there is no menu. The intent flag sets the first icon, which the
        // query in onCreate may later replace.
        return (menu != null).also { isEnabled ->
            if (isEnabled) {
                menuInflater.inflate(R.menu.menu_bookmark, menu)
                menu!!.findItem(R.id.bookmark).apply {
                    if (isBookmarked) setIcon(bookmarkedDrawable)
                    bookmarkMenu = this
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return (item != null).also { isEnabled ->
            if (isEnabled) {
                when (item!!.itemId) {
                    R.id.bookmark -> {
                        // The current icon is the only record of the state, so it must be one of
                        // the two bookmark drawables.
                        val isBookmarked = item.icon.current.constantState.isBookmarkedIcon()
                        // cache() lets both filtered branches share one repository call. An empty
                        // result only reports errors; otherwise the first entry is bookmarked with
                        // the inverted state.
                        repo.getSentence(sentence.encodeToBase64().encryptToSHA256())
                                .cache()
                                .apply {
                                    filter { it.isEmpty() }
                                            .subscribe({}, { bug.post(it) })
                                            .disposedBy(disposables)

                                    filter { it.isNotEmpty() }
                                            .map { it.first() }
                                            .flatMapSingle { repo.bookmarkSentence(SentenceContent(it.text, it.textKr), !isBookmarked) }
                                            .subscribe({}, { bug.post(it) })
                                            .disposedBy(disposables)
                                }

                        // The icon flips at once, without waiting for the bookmark request to
                        // finish.
                        item.setIcon(if (isBookmarked) bookmarkDrawable else bookmarkedDrawable)
                    }
                }
            }
        }
    }

}
