// Stand-in for the Facebook SDK's AccessToken (not served by any registry): nothing signs in to
// Facebook on this host, so there is no current token unless one is set with the SDK's own
// setCurrentAccessToken, which only a test calls.
package com.facebook

class AccessToken(val token: String, val applicationId: String, val userId: String) {

    companion object {
        private var current: AccessToken? = null

        @JvmStatic
        fun getCurrentAccessToken(): AccessToken? = current

        @JvmStatic
        fun setCurrentAccessToken(accessToken: AccessToken?) {
            current = accessToken
        }
    }
}
