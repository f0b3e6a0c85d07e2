/*
 * Adapts a lambda to a Play Services completion listener, passing each finished task straight
 * through.
 */
package co.torvero.vida.util

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class OnCompleteCallback<T>(private val callback: (Task<*>) -> Unit): OnCompleteListener<T> {
    override fun onComplete(task: Task<T>) {
        callback(task)
    }
}
