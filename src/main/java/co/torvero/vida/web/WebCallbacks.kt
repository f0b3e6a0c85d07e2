package co.torvero.vida.web

/**
 * Lets a page's bridge load another URL in the screen's web view.
 */
interface WebCallbacks {
    fun loadUrl(url: String)
}
