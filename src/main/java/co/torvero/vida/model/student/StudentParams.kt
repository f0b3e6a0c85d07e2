package co.torvero.vida.model.student

import com.google.gson.annotations.SerializedName

/**
 * [StudentParams]
 * 프로필 변경을 위한 params
 */
data class StudentParams(
    val nickname: String? = null,
    @SerializedName("latest_score")
    val latestScore: Int? = null,
    @SerializedName("target_score")
    val targetScore: Int? = null,
    @SerializedName("examination_date")
    val examDate: String? = null
)
