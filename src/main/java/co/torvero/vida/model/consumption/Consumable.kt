/*
 * Models records of what a learner consumed: special offers, answered questions, lecture, video
 * and audio playback spans, and time spent on question packages. They form one sealed family that
 * can be put into an Android Parcel and that carries Gson field names for JSON. Each subclass
 * writes its fields to the Parcel in a fixed order, and its CREATOR reads them back in exactly
 * that order, so the two sequences must always be edited together. Any record can be wrapped by
 * entity into a Consumption row that holds its class name, the current time and the result of the
 * toJson extension.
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
 * Sealed, so every subtype is declared here and a when over Consumable can be exhaustive; entity
 * tells the subtypes apart only by their simple class name.
 */
sealed class Consumable : Parcelable {

    /**
     * Every parameter has a default, so Kotlin also generates a no-argument constructor for this
     * class; unlike the other subclasses, version defaults to an empty string here.
     */
    data class SpecialOfferConsumption(
            val pk: String = "",
            @SerializedName("offer_id") val offerId: String = "",
            @SerializedName("started_at") val startedAt: Long = 0,
            @SerializedName("ended_at") val endedAt: Long = 0,
            @SerializedName("requested_at") val requestedAt: Long = 0,
            val platform: String = "android",
            val source: String = productSource,
            val version: String = ""
    ) : Consumable() {

        override fun describeContents() = 0

        /**
         * Order is pk, offerId, startedAt, endedAt, requestedAt, platform, source, version;
         * createFromParcel reads positionally, so a reordered write silently shifts every later
         * field.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeString(pk)
                writeString(offerId)
                writeLong(startedAt)
                writeLong(endedAt)
                writeLong(requestedAt)
                writeString(platform)
                writeString(source)
                writeString(version)
            }
        }

        /**
         * Naming the companion object CREATOR makes Kotlin emit a static field of that name on the
         * outer class, which is where the Parcelable machinery looks for the creator.
         */
        companion object CREATOR : Parcelable.Creator<SpecialOfferConsumption> {
            /**
             * The arguments are positional, so the reads must follow the constructor's parameter
             * order, which here matches the write order.
             */
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                SpecialOfferConsumption(
                        readString(), readString(), readLong(), readLong(),
                        readLong(), readString(), readString(), readString()
                )
            }

            /**
             * Returns an array of the requested size with every slot null; the framework fills it.
             */
            override fun newArray(size: Int): Array<SpecialOfferConsumption?> = arrayOfNulls(size)
        }

    }

    /**
     * Only pk, userAnswer, eliminatedChoices, questionId and role lack defaults; type falls back
     * to marking.
     */
    data class QuestionConsumption(
            val pk: String,
            @SerializedName("user_answer") val userAnswer: String,
            @SerializedName("eliminated_choices") val eliminatedChoices: List<String>,
            @SerializedName("question_id") val questionId: String,
            val role: String,
            @SerializedName("requested_at") val requestedAt: Long = 0,
            val platform: String = "android",
            val source: String = productSource,
            val version: String = "1.26.34",
            val type: Type = Type.marking
    ) : Consumable() {

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                writeString(pk)
                writeString(userAnswer)
                // writeStringList stores the element count before the strings, and
                // createStringArrayList reads that count back, so the list takes a single slot in
                // the positional sequence.
                writeStringList(eliminatedChoices)
                writeString(questionId)
                writeString(role)
                writeLong(requestedAt)
                writeString(platform)
                writeString(source)
                writeString(version)
                // The enum is stored by its constant name and rebuilt with Type.valueOf, which
                // throws IllegalArgumentException for any name not in Type, so renaming a constant
                // changes what is written and what can be read.
                writeString(type.name)
            }
        }

        companion object CREATOR : Parcelable.Creator<QuestionConsumption> {
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                QuestionConsumption(
                        readString(), readString(), createStringArrayList(), readString(),
                        readString(), readLong(), readString(), readString(),
                        readString(), Type.valueOf(readString())
                )
            }

            override fun newArray(size: Int): Array<QuestionConsumption?> = arrayOfNulls(size)
        }
    }

    /**
     * role comes after requestedAt both in the constructor and in the parcel order, so positional
     * reads must keep it in that place.
     */
    data class LectureConsumedTime(
            val pk: String,
            @SerializedName("lecture_id") val lectureId: String,
            @SerializedName("started_at") val startedAt: Long = 0,
            @SerializedName("ended_at") val endedAt: Long = 0,
            @SerializedName("requested_at") val requestedAt: Long = 0,
            val role: String,
            val platform: String = "android",
            val source: String = productSource,
            val version: String = "1.26.34",
            val type: Type = Type.lecture
    ) : Consumable() {

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeString(pk)
                writeString(lectureId)
                writeLong(startedAt)
                writeLong(endedAt)
                writeLong(requestedAt)
                writeString(role)
                writeString(platform)
                writeString(source)
                writeString(version)
                writeString(type.name)
            }
        }

        companion object CREATOR : Parcelable.Creator<LectureConsumedTime> {
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                LectureConsumedTime(
                        readString(), readString(), readLong(), readLong(),
                        readLong(), readString(), readString(), readString(),
                        readString(), Type.valueOf(readString())
                )
            }

            override fun newArray(size: Int): Array<LectureConsumedTime?> = arrayOfNulls(size)
        }
    }

    /**
     * There is no endedAt here; the span is given by startVideoLocation and endVideoLocation,
     * which are written before the two timestamps.
     */
    data class VideoConsumedTime(
            val pk: String,
            @SerializedName("lecture_id") val lectureId: String,
            @SerializedName("start_video_location") val startVideoLocation: Long,
            @SerializedName("end_video_location") val endVideoLocation: Long,
            @SerializedName("started_at") val startedAt: Long = 0,
            @SerializedName("requested_at") val requestedAt: Long = 0,
            val role: String,
            val platform: String = "android",
            val source: String = productSource,
            val version: String = "1.26.34",
            val type: Type = Type.lecture
    ) : Consumable() {

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeString(pk)
                writeString(lectureId)
                writeLong(startVideoLocation)
                writeLong(endVideoLocation)
                writeLong(startedAt)
                writeLong(requestedAt)
                writeString(role)
                writeString(platform)
                writeString(source)
                writeString(version)
                writeString(type.name)
            }
        }

        companion object CREATOR : Parcelable.Creator<VideoConsumedTime> {
            /**
             * The four readLong calls fill startVideoLocation, endVideoLocation, startedAt and
             * requestedAt, in that order.
             */
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                VideoConsumedTime(
                        readString(), readString(), readLong(), readLong(), readLong(),
                        readLong(), readString(), readString(), readString(), readString(),
                        Type.valueOf(readString())
                )
            }

            override fun newArray(size: Int): Array<VideoConsumedTime?> = arrayOfNulls(size)
        }

    }

    /**
     * startedAt defaults to the clock reading at construction rather than 0, and type has no
     * default, so every caller must choose it.
     */
    data class AudioConsumedTime(
            val pk: String,
            @SerializedName("package_id") val packageId: String,
            @SerializedName("question_ids") val questionIds: List<String>,
            val correcteds: List<Boolean> = listOf(),
            @SerializedName("start_audio_location") val startAudioLocation: Long,
            @SerializedName("end_audio_location") val endAudioLocation: Long,
            @SerializedName("started_at") val startedAt: Long = System.currentTimeMillis(),
            @SerializedName("requested_at") val requestedAt: Long = 0L,
            val role: String,
            val platform: String = "android",
            val source: String = productSource,
            val version: String = "1.26.34",
            val type: Type
    ) : Consumable() {

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeString(pk)
                writeString(packageId)
                writeStringList(questionIds)
                // Parcel offers no call for a list of Booleans, so the count is written first and
                // then one int per flag; for example [true, false] becomes 2, 1, 0.
                writeInt(correcteds.size)
                correcteds.forEach {
                    writeInt(if (it) 1 else 0)
                }
                writeLong(startAudioLocation)
                writeLong(endAudioLocation)
                writeLong(startedAt)
                writeLong(requestedAt)
                writeString(role)
                writeString(platform)
                writeString(source)
                writeString(version)
                writeString(type.name)
            }
        }

        companion object CREATOR : Parcelable.Creator<AudioConsumedTime> {
            /**
             * Named arguments are evaluated in the order they appear in the call, not in the
             * constructor's order, so the reads stay correct only while this argument list mirrors
             * the write sequence.
             */
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                AudioConsumedTime(
                        pk = readString(), packageId = readString(), questionIds = createStringArrayList(),
                        correcteds = List(readInt()) { readInt() != 0 },
                        startAudioLocation = readLong(), endAudioLocation = readLong(), startedAt = readLong(),
                        requestedAt = readLong(), role = readString(), platform = readString(),
                        source = readString(), version = readString(), type = Type.valueOf(readString())
                )
            }

            override fun newArray(size: Int): Array<AudioConsumedTime?> = arrayOfNulls(size)
        }
    }

    /**
     * Same layout as AudioConsumedTime, except that the audio locations are replaced by startedAt
     * and endedAt timestamps, and startedAt defaults to 0 instead of the clock.
     */
    data class ConsumedTime(
            val pk: String,
            @SerializedName("package_id") val packageId: String,
            @SerializedName("question_ids") val questionIds: List<String>,
            val correcteds: List<Boolean> = emptyList(),
            @SerializedName("started_at") val startedAt: Long = 0,
            @SerializedName("ended_at") val endedAt: Long = 0,
            @SerializedName("requested_at") val requestedAt: Long = 0,
            val role: String,
            val platform: String = "android",
            val source: String = productSource,
            val version: String = "1.26.34",
            val type: Type
    ) : Consumable() {

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeString(pk)
                writeString(packageId)
                writeStringList(questionIds)
                // Same count-then-flags encoding as in AudioConsumedTime; an empty correcteds list
                // writes just a 0, and reading it back builds an empty list.
                writeInt(correcteds.size)
                correcteds.forEach {
                    writeInt(if (it) 1 else 0)
                }
                writeLong(startedAt)
                writeLong(endedAt)
                writeLong(requestedAt)
                writeString(role)
                writeString(platform)
                writeString(source)
                writeString(version)
                writeString(type.name)
            }
        }

        companion object CREATOR : Parcelable.Creator<ConsumedTime> {
            /**
             * As in AudioConsumedTime, these named reads must appear in the order the fields are
             * written, whatever the constructor's order.
             */
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                ConsumedTime(
                        pk = readString(), packageId = readString(), questionIds = createStringArrayList(),
                        correcteds = List(readInt()) { readInt() != 0 }, startedAt = readLong(), endedAt = readLong(),
                        requestedAt = readLong(), role = readString(), platform = readString(),
                        source = readString(), version = readString(), type = Type.valueOf(readString())
                )
            }

            override fun newArray(size: Int): Array<ConsumedTime?> = arrayOfNulls(size)
        }
    }

    /**
     * The id is passed through unchanged, and the stored Date is taken when this is called, not
     * from the record's own timestamps; javaClass.simpleName yields a name such as
     * QuestionConsumption for the concrete subtype.
     */
    fun entity(id: Long? = null) = Consumption(id, javaClass.simpleName, Date(), toJson())

    /**
     * The constant names are lower case because name is the exact text written to the Parcel and
     * parsed by valueOf.
     */
    enum class Type {
        marking,
        question,
        explanation,
        lecture
    }
}
