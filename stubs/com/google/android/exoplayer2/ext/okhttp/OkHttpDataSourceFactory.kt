// Stand-in for ExoPlayer 2.11's OkHttp extension data source factory (not served by any registry):
// the stand-in player fetches nothing, so the client is never called.
package com.google.android.exoplayer2.ext.okhttp

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import okhttp3.Call

@Suppress("UNUSED_PARAMETER")
class OkHttpDataSourceFactory(
    callFactory: Call.Factory,
    userAgent: String,
    bandwidthMeter: DefaultBandwidthMeter?
)
