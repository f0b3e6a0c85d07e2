// Stand-in for IGAWorks Commerce's currency and payment-method values (not served by any registry).
package com.igaworks.commerce

object IgawCommerce {
    enum class Currency { KR_KRW }

    enum class IgawPaymentMethod { MobilePayment }
}
