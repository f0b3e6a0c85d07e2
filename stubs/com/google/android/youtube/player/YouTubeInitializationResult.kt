// Stand-in for the YouTube Android Player API's YouTubeInitializationResult (not served by any
// registry): whether a player could be had. The stand-in always has one (SUCCESS).
package com.google.android.youtube.player

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog

enum class YouTubeInitializationResult {
    SUCCESS;

    /** False: success needs no recovery. */
    val isUserRecoverableError: Boolean
        get() = false

    /** A plain dialog saying that the YouTube player cannot be used; [requestCode] is unused. */
    @Suppress("UNUSED_PARAMETER")
    fun getErrorDialog(activity: Activity, requestCode: Int): Dialog =
        AlertDialog.Builder(activity)
            .setMessage("The YouTube player is not available ($name).")
            .setPositiveButton(android.R.string.ok, null)
            .create()
}
