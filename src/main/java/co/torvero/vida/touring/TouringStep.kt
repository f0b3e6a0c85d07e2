package co.torvero.vida.touring

object TouringStep {
    // Step names that don't match any constant fall back to NONE.
    fun getStep(step: String) = try {
            // Upper-cased first, so a lowercase name such as "algorithm" still matches its
            // constant.
            TouringStep.Step4.valueOf(step.toUpperCase())
        } catch (e: Exception) {
            TouringStep.Step4.NONE
        }

    enum class Step4 {
        NONE,
        ALGORITHM,
        RECOMMENDATION,
        NEXT
    }
}
