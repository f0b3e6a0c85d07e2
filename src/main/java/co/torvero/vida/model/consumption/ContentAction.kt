/*
 * Defines a sealed family of records for actions taken on content such as questions, lectures,
 * explanations, audio, sessions and special offers. Each record is a data class whose fields carry
 * Gson key names and which can be passed across Android Parcel boundaries. Each subclass pairs a
 * hand-written writeToParcel with a CREATOR that reads the same values back in the same order, so
 * those two lists must always change together. The shared entity method turns any subclass into a
 * Consumption row. That row is tagged with the runtime class's simple name (for example "Video"),
 * holds JSON of the instance, and is stamped with the time of the call rather than createdAt.
 */
package co.torvero.vida.model.consumption

import android.os.Parcel
import android.os.Parcelable
import co.torvero.vida.analytics.productSource
import co.torvero.vida.analytics.toJson
import co.torvero.vida.db.entity.Consumption
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Sealed, so every subclass is declared in this file. Each subclass defines its own parcel layout
 * by hand, while entity() is inherited unchanged by all of them.
 */
sealed class ContentAction : Parcelable {

    /**
     * Kinds of action as enum constants. The subclasses' actionType fields are plain strings, so
     * nothing in this file ties a record to one of these constants.
     */
    enum class Type {
        NONE,
        ENTER,
        LEAVE,
        VIDEO_PLAY,
        VIDEO_PAUSE,
        TEXT_ENTER,
        SELECT,
        ELIMINATION,
        UNDO_ELIMINATION,
        AUDIO_PLAY,
        AUDIO_PAUSE
    }

    // Stores this action under its class name, with the action serialized as JSON.
    fun entity(
        id: Long? = null
    ) = Consumption(
        id = id,
        type = this::class.java.simpleName,
        timestamp = Date(),
        jsonData = toJson()
    )

    data class QuestionSheet(
        val pk: String = "",
        @SerializedName("question_id") val questionId: String = "",
        @SerializedName("action_type") val actionType: String = "",
        @SerializedName("user_answer") val userAnswer: String = "",
        @SerializedName("created_at") val createdAt: Long = 0L,
        @SerializedName("requested_at") val requestedAt: Long = 0L,
        val role: String = "",
        val source: String = productSource,
        val platform: String = "android",
        val version: String = "1.26.34"
    ) : ContentAction(), Parcelable {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<QuestionSheet> =
                object : Parcelable.Creator<QuestionSheet> {
                    // Reads values in exactly the order writeToParcel wrote them: four strings,
                    // two longs, then four strings. A Parcel carries no field names, so reordering
                    // either side silently assigns values to the wrong properties. For example,
                    // swapping the two readLong calls would exchange createdAt and requestedAt.
                    override fun createFromParcel(parcel: Parcel) =
                        QuestionSheet(
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readLong(),
                            parcel.readLong(),
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readString()
                        )

                    // Returns an array of the requested size with every slot null, for the
                    // framework to fill when it reads arrays of this type.
                    override fun newArray(size: Int): Array<QuestionSheet?> =
                        arrayOfNulls(size)
                }
        }

        // Returns 0 because no field is a file descriptor, so no special-contents flag applies.
        override fun describeContents() = 0

        // The flags argument is ignored and every field is written unconditionally, empty strings
        // included. The layout for this class is therefore always the same sequence of ten
        // entries.
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(pk)
            dest.writeString(questionId)
            dest.writeString(actionType)
            dest.writeString(userAnswer)
            dest.writeLong(createdAt)
            dest.writeLong(requestedAt)
            dest.writeString(role)
            dest.writeString(source)
            dest.writeString(platform)
            dest.writeString(version)
        }
    }

    /**
     * Same shape as QuestionSheet, but keyed by lectureId instead of a question. It carries
     * videoCursorTime as a Long, so that value goes through writeLong and readLong.
     */
    data class Video(
        val pk: String = "",
        @SerializedName("lecture_id") val lectureId: String = "",
        @SerializedName("action_type") val actionType: String = "",
        @SerializedName("video_cursor_time") val videoCursorTime: Long = 0L,
        @SerializedName("created_at") val createdAt: Long = 0L,
        @SerializedName("requested_at") val requestedAt: Long = 0L,
        val role: String = "",
        val source: String = productSource,
        val platform: String = "android",
        val version: String = "1.26.34"
    ) : ContentAction(), Parcelable {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Video> =
                object : Parcelable.Creator<Video> {
                    // The three consecutive readLong calls map to videoCursorTime, createdAt and
                    // requestedAt in that order, matching the writes.
                    override fun createFromParcel(parcel: Parcel) =
                        Video(
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readLong(),
                            parcel.readLong(),
                            parcel.readLong(),
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readString()
                        )

                    override fun newArray(size: Int): Array<Video?> =
                        arrayOfNulls(size)
                }
        }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(pk)
            dest.writeString(lectureId)
            dest.writeString(actionType)
            dest.writeLong(videoCursorTime)
            dest.writeLong(createdAt)
            dest.writeLong(requestedAt)
            dest.writeString(role)
            dest.writeString(source)
            dest.writeString(platform)
            dest.writeString(version)
        }
    }

    /**
     * Has no cursor field, so its parcel holds three strings, two longs and then four strings,
     * nine entries in all.
     */
    data class LectureText(
        val pk: String = "",
        @SerializedName("lecture_id") val lectureId: String = "",
        @SerializedName("action_type") val actionType: String = "",
        @SerializedName("created_at") val createdAt: Long = 0L,
        @SerializedName("requested_at") val requestedAt: Long = 0L,
        val role: String = "",
        val source: String = productSource,
        val platform: String = "android",
        val version: String = "1.26.34"
    ) : ContentAction(), Parcelable {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<LectureText> =
                object : Parcelable.Creator<LectureText> {
                    // Nine reads matching the nine writes below. Dropping one would shift every
                    // later string into the wrong property.
                    override fun createFromParcel(parcel: Parcel) =
                        LectureText(
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readLong(),
                            parcel.readLong(),
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readString()
                        )

                    override fun newArray(size: Int): Array<LectureText?> =
                        arrayOfNulls(size)
                }
        }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(pk)
            dest.writeString(lectureId)
            dest.writeString(actionType)
            dest.writeLong(createdAt)
            dest.writeLong(requestedAt)
            dest.writeString(role)
            dest.writeString(source)
            dest.writeString(platform)
            dest.writeString(version)
        }
    }

    /**
     * Carries a list of question ids instead of a single id. The requestedAt default is written as
     * the literal 0, and Kotlin types it as 0L because the parameter is a Long.
     */
    data class ExplText(
        val pk: String = "",
        @SerializedName("question_ids") val questionIds: List<String> = emptyList(),
        @SerializedName("action_type") val actionType: String = "",
        @SerializedName("created_at") val createdAt: Long = 0L,
        @SerializedName("requested_at") val requestedAt: Long = 0,
        val role: String = "",
        val source: String = productSource,
        val platform: String = "android",
        val version: String = "1.26.34"
    ) : ContentAction(), Parcelable {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ExplText> =
                object : Parcelable.Creator<ExplText> {
                    // createStringArrayList pairs with writeStringList: it reads the list length
                    // first and then that many strings, producing an ArrayList. The emptyList()
                    // default therefore comes back as an empty list.
                    override fun createFromParcel(parcel: Parcel) =
                        ExplText(
                            parcel.readString(),
                            parcel.createStringArrayList(),
                            parcel.readString(),
                            parcel.readLong(),
                            parcel.readLong(),
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readString()
                        )

                    override fun newArray(size: Int): Array<ExplText?> =
                        arrayOfNulls(size)
                }
        }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(pk)
            // Writes the list size followed by each element. This must stay in second position to
            // match the createStringArrayList call on the read side.
            dest.writeStringList(questionIds)
            dest.writeString(actionType)
            dest.writeLong(createdAt)
            dest.writeLong(requestedAt)
            dest.writeString(role)
            dest.writeString(source)
            dest.writeString(platform)
            dest.writeString(version)
        }
    }

    /**
     * Here audioCursorTime is an Int, unlike Video's Long cursor, so it is parceled with writeInt
     * and readInt. Changing its type means changing both calls together.
     */
    data class QstnAudio(
        val pk: String = "",
        @SerializedName("question_ids") val questionIds: List<String> = emptyList(),
        @SerializedName("action_type") val actionType: String = "",
        @SerializedName("audio_cursor_time") val audioCursorTime: Int = 0,
        @SerializedName("created_at") val createdAt: Long = 0L,
        @SerializedName("requested_at") val requestedAt: Long = 0L,
        val role: String = "",
        val source: String = productSource,
        val platform: String = "android",
        val version: String = "1.26.34"
    ) : ContentAction(), Parcelable {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<QstnAudio> =
                object : Parcelable.Creator<QstnAudio> {
                    // Order here is one string, the list, one string, one int, two longs, then
                    // four strings, mirroring writeToParcel below.
                    override fun createFromParcel(parcel: Parcel) =
                        QstnAudio(
                            parcel.readString(),
                            parcel.createStringArrayList(),
                            parcel.readString(),
                            parcel.readInt(),
                            parcel.readLong(),
                            parcel.readLong(),
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readString()
                        )

                    override fun newArray(size: Int): Array<QstnAudio?> =
                        arrayOfNulls(size)
                }
        }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(pk)
            dest.writeStringList(questionIds)
            dest.writeString(actionType)
            dest.writeInt(audioCursorTime)
            dest.writeLong(createdAt)
            dest.writeLong(requestedAt)
            dest.writeString(role)
            dest.writeString(source)
            dest.writeString(platform)
            dest.writeString(version)
        }
    }

    /**
     * Same fields, JSON keys and parcel layout as QstnAudio. The two differ only by class, which
     * changes the type string entity() stores: "ExplAudio" versus "QstnAudio".
     */
    data class ExplAudio(
        val pk: String = "",
        @SerializedName("question_ids") val questionIds: List<String> = emptyList(),
        @SerializedName("action_type") val actionType: String = "",
        @SerializedName("audio_cursor_time") val audioCursorTime: Int = 0,
        @SerializedName("created_at") val createdAt: Long = 0L,
        @SerializedName("requested_at") val requestedAt: Long = 0L,
        val role: String = "",
        val source: String = productSource,
        val platform: String = "android",
        val version: String = "1.26.34"
    ) : ContentAction(), Parcelable {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ExplAudio> =
                object : Parcelable.Creator<ExplAudio> {
                    // Identical read sequence to QstnAudio's CREATOR. A change to one class's
                    // layout does not carry over to the other and has to be made in both if they
                    // should stay alike.
                    override fun createFromParcel(parcel: Parcel) =
                        ExplAudio(
                            parcel.readString(),
                            parcel.createStringArrayList(),
                            parcel.readString(),
                            parcel.readInt(),
                            parcel.readLong(),
                            parcel.readLong(),
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readString()
                        )

                    override fun newArray(size: Int): Array<ExplAudio?> =
                        arrayOfNulls(size)
                }
        }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(pk)
            dest.writeStringList(questionIds)
            dest.writeString(actionType)
            dest.writeInt(audioCursorTime)
            dest.writeLong(createdAt)
            dest.writeLong(requestedAt)
            dest.writeString(role)
            dest.writeString(source)
            dest.writeString(platform)
            dest.writeString(version)
        }
    }

    /**
     * Has no role field and no content id, so its parcel holds only seven entries: two strings,
     * two longs and three strings.
     */
    data class Session(
        val pk: String = "",
        @SerializedName("action_type") val actionType: String = "",
        @SerializedName("created_at") val createdAt: Long = 0L,
        @SerializedName("requested_at") val requestedAt: Long = 0L,
        val source: String = productSource,
        val platform: String = "android",
        val version: String = "1.26.34"
    ) : ContentAction(), Parcelable {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Session> =
                object : Parcelable.Creator<Session> {
                    // Seven reads. Adding a field to Session means inserting its read here at the
                    // same position as its write in writeToParcel.
                    override fun createFromParcel(parcel: Parcel) =
                        Session(
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readLong(),
                            parcel.readLong(),
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readString()
                        )

                    override fun newArray(size: Int): Array<Session?> =
                        arrayOfNulls(size)
                }
        }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(pk)
            dest.writeString(actionType)
            dest.writeLong(createdAt)
            dest.writeLong(requestedAt)
            dest.writeString(source)
            dest.writeString(platform)
            dest.writeString(version)
        }
    }

    /**
     * Also lacks role. Its parcel is pk, specialOfferId, actionType, the two longs, then source,
     * platform and version, eight entries in all.
     */
    data class SpecialOfferText(
        val pk: String = "",
        @SerializedName("special_offer_id") val specialOfferId: String = "",
        @SerializedName("action_type") val actionType: String = "",
        @SerializedName("created_at") val createdAt: Long = 0L,
        @SerializedName("requested_at") val requestedAt: Long = 0L,
        val source: String = productSource,
        val platform: String = "android",
        val version: String = "1.26.34"
    ) : ContentAction(), Parcelable {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SpecialOfferText> =
                object : Parcelable.Creator<SpecialOfferText> {
                    // Eight reads in the write order: three strings, two longs, three strings.
                    override fun createFromParcel(parcel: Parcel) =
                        SpecialOfferText(
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readLong(),
                            parcel.readLong(),
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readString()
                        )

                    override fun newArray(size: Int): Array<SpecialOfferText?> =
                        arrayOfNulls(size)
                }
        }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(pk)
            dest.writeString(specialOfferId)
            dest.writeString(actionType)
            dest.writeLong(createdAt)
            dest.writeLong(requestedAt)
            dest.writeString(source)
            dest.writeString(platform)
            dest.writeString(version)
        }
    }
}

/**
 * Extension function called as type.name(). Inside it, name resolves to the enum's built-in name
 * property, so VIDEO_PLAY.name() returns "VIDEO_PLAY". The property and this function can share a
 * name because the function call takes parentheses.
 */
fun ContentAction.Type.name(): String = name
