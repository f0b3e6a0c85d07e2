// Stand-in for the OneSignal SDK (not served by any registry): push is not delivered here, but the
// device is registered as the SDK would register it, with notifications enabled and one user id
// for this install.
package com.onesignal

import java.util.UUID

object OneSignal {
    private val userId = UUID.randomUUID().toString()

    @JvmStatic
    fun getPermissionSubscriptionState(): OSPermissionSubscriptionState =
        OSPermissionSubscriptionState(OSPermissionState(true), OSSubscriptionState(userId))
}
