// Stand-in for Firebase Instance ID's InstanceIdResult (not served by any registry).
package com.google.firebase.iid

interface InstanceIdResult {
    fun getToken(): String
}
