/*
 * Describes a bookmarked sentence with its content, hash value, user and registration time, and
 * can be passed between Android components as a Parcelable.
 */
package co.torvero.vida.model.dictionary

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BookmarkedSentenceResult (
        val content: SentenceContent = SentenceContent(),
        val hashValue: String = "",
        val userId: String = "",
        val registeredAt: Long = -1
) : Parcelable {
    /**
     * Delegates to the content, so its result follows SentenceContent's hasTextKr.
     */
    val hasTextKr get() = content.hasTextKr
}
