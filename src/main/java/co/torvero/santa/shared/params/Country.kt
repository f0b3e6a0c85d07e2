/*
 * Two country values, KR and JP, that PaymentItemStatus records carry.
 */
package co.torvero.santa.shared.params

enum class Country {
    KR, JP;
}
