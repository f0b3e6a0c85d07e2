/*
 * Two domain values, TOEIC and SAT, carried by PaymentItemStatus records.
 */
package co.torvero.santa.shared.params

enum class Domain {
    TOEIC, SAT;
}
