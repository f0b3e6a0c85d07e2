// Stand-in for Firebase Storage's UploadTask (not served by any registry): an upload that has already
// completed successfully; listeners run as on any completed Task (on the main thread).
package com.google.firebase.storage

import android.app.Activity
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.Executor

/**
 * Extends Task directly, so unlike the library's UploadTask, a StorageTask, it offers no pause,
 * resume, cancel or progress listeners.
 */
class UploadTask internal constructor(snapshot: TaskSnapshot) : Task<UploadTask.TaskSnapshot>() {
    private val done: Task<TaskSnapshot> = Tasks.forResult(snapshot)

    /**
     * Holds only metadata, whereas the library's snapshot also reports bytes transferred and total
     * byte count.
     */
    class TaskSnapshot internal constructor(val metadata: StorageMetadata?)

    override fun isComplete(): Boolean = done.isComplete

    override fun isSuccessful(): Boolean = done.isSuccessful

    override fun isCanceled(): Boolean = done.isCanceled

    override fun getResult(): TaskSnapshot = done.result

    override fun <X : Throwable?> getResult(exceptionType: Class<X>): TaskSnapshot = done.getResult(exceptionType)

    override fun getException(): Exception? = done.exception

    override fun addOnSuccessListener(listener: OnSuccessListener<in TaskSnapshot>): UploadTask =
        apply { done.addOnSuccessListener(listener) }

    override fun addOnSuccessListener(executor: Executor, listener: OnSuccessListener<in TaskSnapshot>): UploadTask =
        apply { done.addOnSuccessListener(executor, listener) }

    override fun addOnSuccessListener(activity: Activity, listener: OnSuccessListener<in TaskSnapshot>): UploadTask =
        apply { done.addOnSuccessListener(activity, listener) }

    override fun addOnFailureListener(listener: OnFailureListener): UploadTask =
        apply { done.addOnFailureListener(listener) }

    override fun addOnFailureListener(executor: Executor, listener: OnFailureListener): UploadTask =
        apply { done.addOnFailureListener(executor, listener) }

    override fun addOnFailureListener(activity: Activity, listener: OnFailureListener): UploadTask =
        apply { done.addOnFailureListener(activity, listener) }
}
