/*
 * Holds profile form input with the target score kept as text; getTargetScoreError turns it into
 * an error kind plus string resource id, and the other helpers map scores to positions in
 * targetScoreList.
 */
package co.torvero.vida.profile

import ooo.langoo.santatoeic.R

data class ProfileModel(
    val nickname: String? = "",
    val targetScore: String = "", // integer
    val scoreIndex: Int = 0,
    val targetDateIndex: Int = 0,
    val targetScoreList: List<Int> = listOf(),
    val error: String? = null
) {
    enum class ScoreErrorType { EMPTY, LOWER, VALID, REQUIRED_FIVE_TIMES, HIGHER }

    // 목표 점수 검증: 빈 값, 450~990 범위, 5의 배수
    fun getTargetScoreError(): Pair<ScoreErrorType, Int> {
        // Checks run in order, so 987 clears both range checks and only fails on 987 % 5 = 2;
        // non-numeric text makes toInt throw.
        return when {
            targetScore.isBlank() -> ScoreErrorType.EMPTY to R.string.error_empty_target_score
            targetScore.toInt() < 450 -> ScoreErrorType.LOWER to R.string.error_low_target_score
            targetScore.toInt() > 990 -> ScoreErrorType.HIGHER to R.string.error_high_target_score
            targetScore.toInt() % 5 != 0 -> ScoreErrorType.REQUIRED_FIVE_TIMES to R.string.error_5times_target_score
            else -> ScoreErrorType.VALID to R.string.valid_target_score
        }
    }

    fun getLatestScoreIndex(latestScore: Int?): Int {
        // A null or unmatched score falls back to position 0 instead of -1.
        return targetScoreList.indexOfFirst { it == latestScore }.takeIf { it != -1 } ?: 0
    }

    fun getLatestScoreAsInt() = targetScoreList[scoreIndex]

    fun getTargetScoreAsInt() = if (targetScore.isEmpty()) 0 else targetScore.toInt()
}
