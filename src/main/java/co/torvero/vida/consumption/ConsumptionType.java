/*
 * Constants are lower-case, so name() yields lower-case, underscored strings.
 */
package co.torvero.vida.consumption;

public enum ConsumptionType {
    none,
    sprint,
    review,
    diagnosis,
    adaptive_offer,
    my_note,
    review_quiz,
    archive
}
