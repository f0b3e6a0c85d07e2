/*
 * Holds one special offer parsed by Gson and passes it between Android components as a Parcelable,
 * whose write and read steps must keep the same field order.
 */
package co.torvero.vida.model.specialoffer

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SpecialOffer(
    val id: Long = -1,
    val title: String = "",
    val subtitle: String = "",

    @SerializedName("thumbnail_url")
    val thumbnailUrl: String = "",

    @SerializedName("content_url")
    val contentUrl: String = ""
) : Parcelable {

    /**
     * Default offers keep id -1, so this tells them apart from parsed ones.
     */
    fun isInitialized() = id != -1L

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeLong(id)
        writeString(title)
        writeString(subtitle)
        writeString(thumbnailUrl)
        writeString(contentUrl)
    }

    class Creator : Parcelable.Creator<SpecialOffer> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            SpecialOffer(readLong(), readString(), readString(), readString(), readString())
        }

        override fun newArray(size: Int) = arrayOfNulls<SpecialOffer>(size)
    }

    companion object {

        /**
         * Android finds the rebuilder through a static CREATOR field, which JvmField exposes.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SpecialOffer> = Creator()
    }
}
