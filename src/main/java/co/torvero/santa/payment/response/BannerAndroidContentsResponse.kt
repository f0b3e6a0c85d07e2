/*
 * Holds the banner list returned by banner_android_contents.
 */
package co.torvero.santa.payment.response

data class BannerAndroidContentsResponse(
    val bannerAndroidContents: List<AndroidContent>
)
