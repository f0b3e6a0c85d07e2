/*
 * Carries one boolean, whether a view is minimized, through the view state save and restore cycle,
 * appended after the superclass state in the parcel.
 */
package co.torvero.vida.tutor

import android.os.Parcel
import android.os.Parcelable
import android.view.View

class MinimizedSavedState: View.BaseSavedState {
    constructor(superState: Parcelable?) : super(superState)

    override fun writeToParcel(out: Parcel?, flags: Int) {
        super.writeToParcel(out, flags)
        out?.writeInt(if (minimized) 1 else 0)
    }

    /**
     * Reads the flag after the superclass state, matching the write order; the property
     * initializer runs before this body, so the value read here stays.
     */
    constructor(source: Parcel?): super(source) {
        minimized = source?.readInt() == 1
    }

    var minimized = false

    companion object {
        @JvmField
        val CREATOR = SavedStateCreator()
    }

    class SavedStateCreator : Parcelable.Creator<MinimizedSavedState> {
        override fun newArray(size: Int): Array<MinimizedSavedState?>
                = arrayOfNulls(size)

        override fun createFromParcel(source: Parcel): MinimizedSavedState {
            return MinimizedSavedState(source)
        }

    }


}
