package co.torvero.vida.analytics

import com.google.android.gms.tasks.OnFailureListener

/**
 * Adapts a Kotlin function to OnFailureListener; each failure is passed straight to the handler.
 */
class FailureHandler(private val handler: (Exception) -> Unit) : OnFailureListener {
    override fun onFailure(e: Exception) {
        handler(e)
    }
}
