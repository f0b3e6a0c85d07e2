package co.torvero.vida.model.dictionary

import co.torvero.vida.app.AppConfig

/**
 * True only for a non-empty list while AppConfig.isJapan() is false.
 */
fun List<SentenceAnalysis>.isAvailable() = isNotEmpty() && !AppConfig.isJapan()
