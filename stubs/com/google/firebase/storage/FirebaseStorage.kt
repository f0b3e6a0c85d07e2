// Stand-in for Firebase Storage (not served by any registry): no network. References point into a
// made-up bucket, and uploads complete successfully at once without sending or keeping anything.
package com.google.firebase.storage

class FirebaseStorage private constructor() {
    fun getReference(location: String): StorageReference =
        StorageReference(BUCKET, "/" + location.split('/').filter { it.isNotEmpty() }.joinToString("/"))

    companion object {
        private const val BUCKET = "stand-in.appspot.com"
        private val instance = FirebaseStorage()

        @JvmStatic
        fun getInstance(): FirebaseStorage = instance
    }
}
