/*
 * Holds optional fields that Gson fills from snake_case JSON keys into a trigger's custom payload,
 * each left null when the key is absent. Nested types carry grades, recent question results, a
 * button and an animation. The epoch value stays private and is read only through a getter that
 * multiplies it by 1000, so a raw 5 comes out as 5000. Button can cross Android Parcel boundaries
 * through its CREATOR.
 */
package co.torvero.vida.model.trigger.v2

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CustomData(
    val grades: List<Grade>? = null,
    @SerializedName("weakness_part") val weaknessPart: Int? = null,
    @SerializedName("previous_grade") val prevGrade: Grade? = null,
    @SerializedName("current_grade") val currGrade: Grade? = null,
    @SerializedName("solved_question_count") val solvedQuestionCount: Int? = null,
    @SerializedName("added_unnecessary_question_count") val addedUnnecessaryQuestionCount: Int? =
        null,
    @SerializedName("label_name") val labelName: String? = null,
    @SerializedName("lecture_name") val lectureName: String? = null,
    @SerializedName("recent_questions") val recentQuestions: List<RecentQuestion>? = null,
    @SerializedName("previous_score") val previousScore: Int? = null,
    @SerializedName("current_score") val currentScore: Int? = null,
    @SerializedName("estimated_score") val estimatedScore: Int? = null,
    @SerializedName("target_score") val targetScore: Int? = null,
    @SerializedName("coupon_code") val couponCode: String? = null,
    val button: Button? = null,
    @SerializedName("limited_at_epoch") private val _limitedAtEpoch: Long? = null,
    val animation: Animation? = null
) {

    // The server sends seconds; callers get milliseconds.
    val limitedAtEpoch: Long?
        get() = _limitedAtEpoch?.let { it * 1000 }

    data class Grade(
        val number: Int = 0,
        val string: String = "",
        val part: Int? = null
    ) {
        /**
         * Ranks by number alone, so grades with equal numbers but different string or part compare
         * as equal; a grade numbered 3 is greater than one numbered 2.
         */
        operator fun compareTo(grade: Grade) = number.compareTo(grade.number)
    }

    data class RecentQuestion(
        val correct: Boolean,
        @SerializedName("question_count") val questionCount: Int
    )

    data class Button(
        val text: String = "",
        val url: String = ""
    ) : Parcelable {

        /**
         * createFromParcel reads text first and then url, so both methods must keep this same
         * order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(text)
            parcel.writeString(url)
        }

        override fun describeContents(): Int {
            return 0
        }

        class Creator : Parcelable.Creator<Button> {
            override fun createFromParcel(parcel: Parcel): Button {
                // The non-null assertion throws if the parcel gives null for either string.
                return Button(parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Button?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            /**
             * JvmField makes CREATOR a static field, which Android needs in order to find it and
             * rebuild a Button from a Parcel.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<Button> = Creator()
        }
    }

    data class Animation(
        val lottiePath: String = "",
        val botDesc: CharSequence = ""
    )
}
