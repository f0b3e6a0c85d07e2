/*
 * Student profile read from snake_case JSON keys through SerializedName, plus flags computed from
 * those fields. Profile completeness is decided by TempUserInfo, so this class and TempUserInfo
 * apply one shared rule.
 */
package co.torvero.vida.model.student

import com.google.gson.annotations.SerializedName

data class StudentData(
    val id: Int = 0,
    val pk: String = "",
    val email: String = "",
    val nickname: String? = null,
    @SerializedName("latest_score")
    val latestScore: Int? = null,
    @SerializedName("target_score")
    val targetScore: Int? = null,
    @SerializedName("examination_date")
    val examDate: String? = null,
    @SerializedName("ai_score")
    val aiScore: Float? = null,
    @SerializedName("ai_car")
    val aiCar: Float? = null,
    @SerializedName("last_activity_at")
    val lastActivityAt: String? = null,
    @SerializedName("last_activity_at_epoch")
    private val lastActivityAtEpoch: Long? = null,
    @SerializedName("created_at")
    val createAt: String? = null,
    @SerializedName("created_at_epoch")
    val createAtEpoch: Long? = null,
    val provider: String = "",
    @SerializedName("phone_number")
    val phoneNumber: String? = null
) {
    /**
     * Declared outside the constructor, so it is left out of equals, hashCode, copy and toString,
     * and starts false on every new instance.
     */
    var isPaid: Boolean = false

    val admin: Boolean
        get() = email.endsWith("@staff.example")

    val hasProfile: Boolean
            // 프로필의 기준은 목표 점수, 현재 점수가 설정이 되었는지와 목표 점수가 450점 이상인지 확인합니다.
        get() = TempUserInfo(targetScore = targetScore, latestScore = latestScore).valid

    /**
     * True only when provider exactly matches anonymous, case included.
     */
    val isAnonymous: Boolean
        get() = provider == "anonymous"
}
