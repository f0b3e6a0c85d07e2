// Stand-in for the Facebook SDK's Profile (not served by any registry): nothing signs in to
// Facebook on this host, so there is no current profile unless one is set with the SDK's own
// setCurrentProfile, which only a test calls.
package com.facebook

class Profile(val id: String, val name: String) {

    companion object {
        private var current: Profile? = null

        @JvmStatic
        fun getCurrentProfile(): Profile? = current

        @JvmStatic
        fun setCurrentProfile(profile: Profile?) {
            current = profile
        }
    }
}
