package co.torvero.santa.payment

// Applies the configuration block to the shared config and returns its service; debug is not used.
fun payment(debug: Boolean, init: PaymentConfig.() -> Unit = {}): PaymentService {
    // This mutates the shared PaymentConfig object, so settings persist into later calls.
    PaymentConfig.init()
    // Throws if init has not left a PaymentService in service.
    return PaymentConfig.service as PaymentService
}
