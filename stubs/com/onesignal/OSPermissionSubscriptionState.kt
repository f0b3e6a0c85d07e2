// Stand-in for the OneSignal SDK's permission and subscription states (not served by any registry).
package com.onesignal

class OSPermissionSubscriptionState internal constructor(
    val permissionStatus: OSPermissionState,
    val subscriptionStatus: OSSubscriptionState
)

class OSPermissionState internal constructor(val enabled: Boolean)

class OSSubscriptionState internal constructor(val userId: String?)
