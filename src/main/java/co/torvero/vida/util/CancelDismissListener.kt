/*
 * Dialog click listener that only dismisses the dialog; the sign-up dialog's cancel button uses
 * it.
 */
package co.torvero.vida.util

import android.content.DialogInterface

object CancelDismissListener : DialogInterface.OnClickListener {

    override
    fun onClick(di: DialogInterface?, i: Int) {
        di?.dismiss()
    }
}
