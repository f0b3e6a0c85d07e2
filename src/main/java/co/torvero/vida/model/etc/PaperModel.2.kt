package co.torvero.vida.model.etc

/**
 * True only for QUESTION; every other type gives false.
 */
fun PaperModel.Type.iSQuestion(): Boolean = this == PaperModel.Type.QUESTION
