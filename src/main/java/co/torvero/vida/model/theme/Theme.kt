/*
 * Describes a theme parsed by Gson and passed between Android components as a Parcelable.
 * writeToParcel and createFromParcel must keep the same field order and the same flag encoding for
 * recommended, or every later value is read from the wrong slot.
 */
package co.torvero.vida.model.theme

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Theme(
    @SerializedName("metadatum_id") val metadatumId: Int = 0,
    val name: String? = null,
    val subtitle: String? = null,
    val description: String? = null,
    @SerializedName("is_recommended") val recommended: Boolean? = null,
    val difficulty: Int = 1
) : Parcelable {

    /**
     * Maps 2 to NORMAL and 3 to HARD; 1, the default, and any other value, such as 0 or 4, map to
     * EASY.
     */
    fun getDifficultyAsString(): String {
        return when (difficulty) {
            2 -> "NORMAL"
            3 -> "HARD"
            else -> "EASY"
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(metadatumId)
        parcel.writeString(name)
        parcel.writeString(subtitle)
        parcel.writeString(description)
        // A presence flag precedes the nullable value.
        val recommended = recommended
        if (recommended != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (recommended) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(difficulty)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Must be named CREATOR so Android finds it as the class's static creator field.
     */
    companion object CREATOR : Parcelable.Creator<Theme> {
        override fun createFromParcel(parcel: Parcel): Theme {
            // Reads in write order; a 0 flag yields a null recommended without a second read,
            // matching the single int written for null.
            return Theme(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Theme?> {
            return arrayOfNulls(size)
        }
    }
}
