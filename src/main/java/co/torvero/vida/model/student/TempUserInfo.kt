package co.torvero.vida.model.student

/**
 * [TempUserInfo]
 * temp user의 정보 테스트를 위한 데이터 class
 */
data class TempUserInfo(
    val targetScore: Int? = null,
    val latestScore: Int? = null
) {
    /**
     * Both scores are required: target 450 with latest 0 passes, target 449 fails.
     */
    val valid: Boolean
        get() = targetScore != null && latestScore != null && targetScore >= 450 && latestScore >= 0

    val invalid
        get() = !valid
}
