// Stand-in for Firebase Remote Config's FirebaseRemoteConfigInfo (not served by any registry).
package com.google.firebase.remoteconfig

interface FirebaseRemoteConfigInfo {
    val lastFetchStatus: Int
}
