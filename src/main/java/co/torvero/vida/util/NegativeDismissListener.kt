/*
 * Dialog click listener that only dismisses; the skip-diagnosis dialog's negative button uses it.
 */
package co.torvero.vida.util

import android.content.DialogInterface

object NegativeDismissListener : DialogInterface.OnClickListener {

    override
    fun onClick(di: DialogInterface?, i: Int) {
        di?.dismiss()
    }
}
