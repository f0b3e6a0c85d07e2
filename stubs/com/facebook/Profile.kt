// Stand-in for the Facebook SDK's Profile (not served by any registry): nobody is ever signed in.
package com.facebook

class Profile private constructor() {
    companion object {
        @JvmStatic
        fun getCurrentProfile(): Profile? = null
    }
}
