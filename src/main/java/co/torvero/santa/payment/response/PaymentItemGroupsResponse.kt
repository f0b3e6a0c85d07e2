/*
 * Wraps a non-null, possibly empty list of PaymentItemGroup values.
 */
package co.torvero.santa.payment.response

data class PaymentItemGroupsResponse(
    val paymentItemGroups: List<PaymentItemGroup>
)
