/*
 * A single key-value pair that writes the key and then the value to a Parcel, and reads them back
 * in that order.
 */
package co.torvero.vida.model.share.kakao

import android.os.Parcel
import android.os.Parcelable

data class Params(val key: String, val value: String) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeString(value)
    }

    companion object CREATOR : Parcelable.Creator<Params> {
        /**
         * The first readString becomes the key, matching the write order.
         */
        override fun createFromParcel(parcel: Parcel): Params = Params(parcel.readString(), parcel.readString())
        override fun newArray(size: Int): Array<Params?> = arrayOfNulls(size)
    }

}
