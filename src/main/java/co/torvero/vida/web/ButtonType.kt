package co.torvero.vida.web

/**
 * What WebActivity shows under the page, chosen by the KEY_WEBVIEW_TYPE extra (the constant's
 * name): a purchase button, a link button, or the sign-up page without its header and footer.
 */
enum class ButtonType {
    PURCHASE,
    LINK,
    SIGN_UP
}
