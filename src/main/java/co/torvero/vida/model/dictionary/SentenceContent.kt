/*
 * Holds a sentence and an optional second text from JSON, and is passed between Android components
 * as a Parcelable.
 */
package co.torvero.vida.model.dictionary

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SentenceContent(
    val text: String = "",
    @SerializedName("text_kr") val textKr: String? = null
) : Parcelable {

    val hasTextKr: Boolean
        get() = textKr != null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeString(textKr)
    }

    companion object CREATOR : Parcelable.Creator<SentenceContent> {
        override fun createFromParcel(parcel: Parcel): SentenceContent {
            // The two strings are read in the order writeToParcel writes them, so changing one
            // order without the other swaps the fields.
            return SentenceContent(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<SentenceContent?> {
            return arrayOfNulls(size)
        }
    }
}
