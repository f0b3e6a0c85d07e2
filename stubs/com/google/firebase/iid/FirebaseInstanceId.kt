// Stand-in for Firebase Instance ID (not served by any registry), which Mixpanel's push support
// asks for the device's messaging token: no Firebase project is reachable here, so the task fails
// and there is no token.
package com.google.firebase.iid

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.IOException

class FirebaseInstanceId private constructor() {
    fun getInstanceId(): Task<InstanceIdResult> = Tasks.forException(IOException("SERVICE_NOT_AVAILABLE"))

    companion object {
        private val instance = FirebaseInstanceId()

        @JvmStatic
        fun getInstance(): FirebaseInstanceId = instance
    }
}
