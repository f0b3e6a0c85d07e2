/*
 * Dialog click listener that only dismisses; the skip-touring dialog's positive button uses it.
 */
package co.torvero.vida.util

import android.content.DialogInterface

object PositiveDismissListener : DialogInterface.OnClickListener {

    override
    fun onClick(di: DialogInterface?, i: Int) {
        di?.dismiss()
    }
}
