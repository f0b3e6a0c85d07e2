// Stand-in for androidx.databinding.adapters.TextViewBindingAdapter of the androidx data-binding
// runtime (not served by any registry): the text adapter that the binding classes call.
package androidx.databinding.adapters

import android.text.Spanned
import android.widget.TextView

object TextViewBindingAdapter {
    /**
     * Sets the text unless the view already shows it, so the cursor and any running text change
     * are left alone. Null and empty count as the same text; styled text is compared with equals,
     * plain text character by character.
     */
    @JvmStatic
    fun setText(view: TextView, text: CharSequence?) {
        val old: CharSequence? = view.text
        if (text === old || (text.isNullOrEmpty() && old.isNullOrEmpty())) {
            return
        }
        if (text is Spanned) {
            if (text == old) {
                return
            }
        } else if (text != null && old != null && sameCharacters(text, old)) {
            return
        }
        view.text = text
    }

    private fun sameCharacters(a: CharSequence, b: CharSequence): Boolean {
        if (a.length != b.length) {
            return false
        }
        for (i in a.indices) {
            if (a[i] != b[i]) {
                return false
            }
        }
        return true
    }
}
