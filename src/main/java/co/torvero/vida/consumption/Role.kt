package co.torvero.vida.consumption

/**
 * The analytics role of a study screen, written into the "key_analytics_role" extra under either
 * name.
 */
typealias Role = ConsumptionType
