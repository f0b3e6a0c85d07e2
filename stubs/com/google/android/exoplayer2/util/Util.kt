// Stand-in for ExoPlayer 2.11's Util (not served by any registry): only the user-agent helper.
package com.google.android.exoplayer2.util

import android.content.Context
import android.os.Build

object Util {

    /** "[applicationName]/[version name] (Linux;Android [release]) ExoPlayerLib/2.11". */
    @JvmStatic
    fun getUserAgent(context: Context, applicationName: String): String {
        val versionName = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            null
        } ?: "?"
        return "$applicationName/$versionName (Linux;Android ${Build.VERSION.RELEASE}) ExoPlayerLib/2.11"
    }
}
