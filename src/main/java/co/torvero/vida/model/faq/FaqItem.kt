/*
 * Sealed FAQ list rows: a category Header or a Title holding a content URL, plus type constants 0
 * and 1.
 */
package co.torvero.vida.model.faq

sealed class FaqItem {

    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_TITLE = 1
    }

    data class Header(val category: String) : FaqItem()

    data class Title(val title: String, val contentUrl: String) : FaqItem()

}
