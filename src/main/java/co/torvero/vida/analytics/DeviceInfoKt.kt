/*
 * Gathers app and device details in two shapes: a key/value map, and a newline-joined text block
 * that also carries the user's payment info. Both read the app version from the util version value
 * and the hardware fields from Build.
 */
package co.torvero.vida.analytics

import android.os.Build
import co.torvero.vida.model.payment.PaymentLevel
import co.torvero.vida.util.version

fun getDeviceInfoAsMap(): Map<String, String> = hashMapOf<String, String>().apply {
    put("app-version", version)

    put("android-version", Build.VERSION.RELEASE)
    put("manufacturer", Build.MANUFACTURER)
    put("model", Build.MODEL)
    put("product", Build.PRODUCT)
    put("type", Build.TYPE)

    // The debug, package-name and flavor entries are constant strings and are not read from the
    // build.
    put("debug", false.toString())
    put("package-name", "ooo.langoo.santatoeic")
    put("flavor", "japanProduction")
}

fun getSimpleDeviceInfo(level: PaymentLevel?): String {
    val separator = "\n"
    // A null level prints as "User Info: null", because the safe call yields null inside the
    // template.
    return arrayOf(
            "App Version: $version",
            "Android Version: ${Build.VERSION.RELEASE}",
            "Manufacturer: ${Build.MANUFACTURER}",
            "Model: ${Build.MODEL}",
            "Product: ${Build.PRODUCT}",
            "User Info: ${level?.userPaymentInfo}"
    ).joinToString(separator)
}
