// Stand-in for the OneSignal SDK (not served by any registry): the device is never registered, so
// notifications are not enabled and there is no user id.
package com.onesignal

object OneSignal {
    @JvmStatic
    fun getPermissionSubscriptionState(): OSPermissionSubscriptionState =
        OSPermissionSubscriptionState(OSPermissionState(false), OSSubscriptionState(null))
}
