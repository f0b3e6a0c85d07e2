// Stand-in for IGAWorks Adbrix (not served by any registry): tracks nothing.
package com.igaworks.adbrix

import android.content.Context
import com.igaworks.commerce.IgawCommerce

object IgawAdbrix {
    @JvmStatic
    fun retention(activityName: String?) = Unit

    @JvmStatic
    fun firstTimeExperience(userActivity: String?) = Unit

    @JvmStatic
    fun purchase(
        context: Context?,
        productId: String?,
        price: Double?,
        currency: IgawCommerce.Currency?,
        paymentMethod: IgawCommerce.IgawPaymentMethod?
    ) = Unit
}
