// Stand-in for Firebase Cloud Messaging's RemoteMessage (not served by any registry): a test builds
// one with RemoteMessage.Builder(to).setData(map).build().
package com.google.firebase.messaging

class RemoteMessage private constructor(
    val data: Map<String, String>,
    val notification: Notification?
) {
    class Notification internal constructor(val title: String?, val body: String?)

    @Suppress("UNUSED_PARAMETER")
    class Builder(to: String) {
        private val data = LinkedHashMap<String, String>()
        private var notification: Notification? = null

        fun setData(data: Map<String, String>): Builder = apply {
            this.data.clear()
            this.data.putAll(data)
        }

        /**
         * Stand-in only (the real Builder has no such method): lets a test give the message the
         * notification payload that FCM would deliver with it.
         */
        fun setNotification(title: String?, body: String?): Builder = apply {
            notification = Notification(title, body)
        }

        fun build(): RemoteMessage = RemoteMessage(LinkedHashMap(data), notification)
    }
}
