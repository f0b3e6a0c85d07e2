// Stand-in for Firebase Storage's StorageMetadata (not served by any registry): only the reference of
// an uploaded object is kept; the content type given to the Builder has no effect, as nothing is sent.
package com.google.firebase.storage

class StorageMetadata internal constructor(val reference: StorageReference?) {
    class Builder {
        fun setContentType(contentType: String?): Builder = this

        fun build(): StorageMetadata = StorageMetadata(null)
    }
}
