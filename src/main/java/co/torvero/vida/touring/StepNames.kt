package co.torvero.vida.touring

/**
 * The name a stage hands to its next button, read back by TouringStep.getStep.
 */
object StepNames {
    fun toName(step: TouringStep.Step4): String = step.name.toLowerCase()
}
