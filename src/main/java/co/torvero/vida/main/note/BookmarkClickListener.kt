/*
 * Forwards a tap to the listener's bookmark handler, passing the note item captured at
 * construction.
 */
package co.torvero.vida.main.note

import android.view.View

internal class BookmarkClickListener(
    private val listener: NoteCardListener,
    private val item: NoteListItem
) : View.OnClickListener {
    override fun onClick(v: View?) {
        listener.onClickBookmark(item)
    }
}
