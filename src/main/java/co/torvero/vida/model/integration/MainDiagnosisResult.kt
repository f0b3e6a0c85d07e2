/*
 * Wraps a MainDiagnosis as its data field, matching a JSON object with a data key.
 */
package co.torvero.vida.model.integration

data class MainDiagnosisResult(
    val data: MainDiagnosis
)
