// Stand-in for Firebase Dynamic Links (not served by any registry): no link is ever found, so the
// task completes successfully with null.
package com.google.firebase.dynamiclinks

import android.content.Intent
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseDynamicLinks private constructor() {
    fun getDynamicLink(intent: Intent?): Task<PendingDynamicLinkData> = Tasks.forResult<PendingDynamicLinkData>(null)

    companion object {
        private val instance = FirebaseDynamicLinks()

        @JvmStatic
        fun getInstance(): FirebaseDynamicLinks = instance
    }
}
