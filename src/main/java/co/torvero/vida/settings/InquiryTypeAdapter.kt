/*
 * Shows one row per InquiryType in declaration order, so getType maps a row position back to its
 * type; rows appear only after init is called.
 */
package co.torvero.vida.settings

import android.content.Context
import android.widget.ArrayAdapter
import co.torvero.vida.analytics.InquiryType
import co.torvero.vida.analytics.getInquiryTypeName

class InquiryTypeAdapter(context: Context) : ArrayAdapter<String>(context, android.R.layout.simple_list_item_1) {
    private val inquiryTypes = InquiryType.values()

    fun init() = addAll(inquiryTypes.map { context.getString(getInquiryTypeName(it)) })

    fun getType(position: Int) = inquiryTypes[position]
}
