/*
 * Describes a web page for WebActivity, and show starts it with the URL, the type and the title,
 * which is resolved from a string resource ID to text first.
 */
package co.torvero.vida.analytics

import android.content.Context
import co.torvero.vida.util.start
import co.torvero.vida.web.WebActivity

data class BrowseData(val title: Int, val url: String, val type: String = "") {
    fun show(context: Context) {
        context.start<WebActivity>(bundle {
            putString(WebActivity.KEY_WEBVIEW_URL, url)
            putString(WebActivity.KEY_WEBVIEW_TITLE, context.getString(title))
            putString(WebActivity.KEY_WEBVIEW_TYPE, type)
        })
    }
}
