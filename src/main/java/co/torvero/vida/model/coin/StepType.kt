/*
 * Names three step kinds; nothing shown here ties them to Step1, Step2 or Step3.
 */
package co.torvero.vida.model.coin

enum class StepType {
    STEP1, STEP2, STEP3
}
