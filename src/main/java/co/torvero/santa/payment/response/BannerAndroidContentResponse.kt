/*
 * Wraps the single banner returned by banner_android_contents/{id}.
 */
package co.torvero.santa.payment.response

data class BannerAndroidContentResponse(
    val bannerAndroidContent: AndroidContent
)
