/*
 * A Kakao template message holds a template id, which is -1 when absent, and a list of key-value
 * Params. It is written to a Parcel as the id, then the count, then each Params in turn.
 */
package co.torvero.vida.model.share.kakao

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Message(
        @SerializedName("template_id")
        val templateId: Int = -1,
        val params: List<Params> = emptyList()
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(templateId)
        dest.writeInt(params.size)
        params.forEach { it.writeToParcel(dest, 0) }
    }

    companion object CREATOR : Parcelable.Creator<Message> {
        override fun createFromParcel(parcel: Parcel): Message {
            // A count of 0 gives the empty range 1..0, so no Params are read; a count of 2 reads
            // two.
            return Message(templateId = parcel.readInt(), params = (1..parcel.readInt()).map {
                Params.CREATOR.createFromParcel(parcel)
            })
        }

        override fun newArray(size: Int): Array<Message?> = arrayOfNulls(size)
    }

}
