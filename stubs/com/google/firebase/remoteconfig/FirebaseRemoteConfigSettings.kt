// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings (not served by any registry):
// the stand-in fetches nothing, so these settings have no effect.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigSettings private constructor() {
    class Builder {
        fun setDeveloperModeEnabled(enabled: Boolean): Builder = this

        fun setMinimumFetchIntervalInSeconds(duration: Long): Builder = this

        fun build(): FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings()
    }
}
