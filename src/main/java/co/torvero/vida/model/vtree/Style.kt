/*
 * Turns a text_align value from JSON into an Android Gravity constant.
 */
package co.torvero.vida.model.vtree

import android.view.Gravity
import com.google.gson.annotations.SerializedName

data class Style(@SerializedName("text_align") val align: String) {
    /**
     * Any value other than "center" or "right" falls back to Gravity.START.
     */
    val gravity get() = when(align) {
        "center" -> Gravity.CENTER
        "right" -> Gravity.END
        else -> Gravity.START
    }
}
