// Stand-in for the Facebook SDK's AccessToken (not served by any registry): nobody is ever signed in.
package com.facebook

class AccessToken private constructor() {
    val token: String get() = ""

    companion object {
        @JvmStatic
        fun getCurrentAccessToken(): AccessToken? = null
    }
}
