/*
 * Two language constants whose Gson serialized name and toString override both give the same
 * hyphenated locale tag.
 */
package co.torvero.santa.shared.params

import com.google.gson.annotations.SerializedName

enum class Language {
    @SerializedName("ko-KR")
    KO_KR {
        override fun toString(): String = "ko-KR"
    },
    @SerializedName("ja-JP")
    JA_JP {
        override fun toString(): String = "ja-JP"
    }
}
