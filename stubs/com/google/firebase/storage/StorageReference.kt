// Stand-in for Firebase Storage's StorageReference (not served by any registry): uploads complete
// successfully at once and nothing is sent; the download URL is the object's gs:// address.
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class StorageReference internal constructor(val bucket: String, val path: String) {
    val downloadUrl: Task<Uri>
        get() = Tasks.forResult(Uri.parse("gs://$bucket$path"))

    fun putBytes(bytes: ByteArray, metadata: StorageMetadata): UploadTask =
        UploadTask(UploadTask.TaskSnapshot(StorageMetadata(this)))
}
