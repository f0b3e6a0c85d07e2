/*
 * Describes a time-limited item whose deadline arrives in epoch seconds, exposes that deadline in
 * milliseconds and checks whether it is still running. Parcelable support writes and reads the raw
 * seconds, message and title in the same order.
 */
package co.torvero.vida.model.payment

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import co.torvero.vida.analytics.getCurrentTimeMillis
import com.google.gson.annotations.SerializedName

@SuppressLint("ParcelCreator")
data class LimitedTimeInfo(
        @SerializedName("limited_at_epoch")
        val _limitedAtEpoch: Long = -1, // Limited with Unit = second.
        val message: String = "",
        val title: String = ""
) : Parcelable {

    /**
     * Converts seconds to milliseconds: 1000 becomes 1000000, and the -1 default becomes -1000.
     */
    val limitedAtEpoch: Long // Unit = millisecond.
        get() = _limitedAtEpoch * 1000

    /**
     * False for the default or any non-positive deadline, and once the current time reaches the
     * deadline.
     */
    fun isTimeAttackItem(): Boolean = limitedAtEpoch > 0 && getCurrentTimeMillis() < limitedAtEpoch

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(_limitedAtEpoch)
        parcel.writeString(message)
        parcel.writeString(title)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LimitedTimeInfo> = object : Parcelable.Creator<LimitedTimeInfo> {
            override fun createFromParcel(parcel: Parcel): LimitedTimeInfo {
                // Must read in the order writeToParcel wrote: seconds, message, title.
                return LimitedTimeInfo(
                        _limitedAtEpoch = parcel.readLong(),
                        message = parcel.readString()!!,
                        title = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<LimitedTimeInfo?> = arrayOfNulls(size)
        }
    }
}
