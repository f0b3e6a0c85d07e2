/*
 * Models a share option as either None or a Kakao entry that holds a provider and a template
 * Message. Kakao can turn its message parameters into a string map and can be passed through a
 * Parcel.
 */
package co.torvero.vida.model.share

import android.os.Parcel
import android.os.Parcelable

sealed class Share {
    class None : Share()
    data class Kakao(
            val provider: String = "",
            val message: co.torvero.vida.model.share.kakao.Message = co.torvero.vida.model.share.kakao.Message()
    ) : Share(), Parcelable {
        fun getArgs(): HashMap<String, String> {
            // A later param with a repeated key overwrites the earlier value in the map.
            val args = HashMap<String, String>()
            message.params.forEach {
                args.put(it.key, it.value)
            }
            return args
        }

        /**
         * The default Message() has templateId -1 and no params, so this returns false.
         */
        fun isOngoing() = message.templateId != -1 && !message.params.isEmpty()

        override fun describeContents(): Int = 0
        /**
         * Writes the provider first, then the message fields. createFromParcel must read them in
         * this same order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(provider)
            message.writeToParcel(dest, 0)
        }

        companion object CREATOR : Parcelable.Creator<Kakao> {
            override fun createFromParcel(parcel: Parcel): Kakao {
                return Kakao(
                        provider = parcel.readString(),
                        message = co.torvero.vida.model.share.kakao.Message.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<Kakao?> = arrayOfNulls(size)
        }

    }
}
