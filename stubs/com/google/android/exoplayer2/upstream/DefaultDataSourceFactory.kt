// Stand-in for ExoPlayer 2.11's DefaultDataSourceFactory (not served by any registry): where media
// would be read from; the stand-in player reads nothing.
package com.google.android.exoplayer2.upstream

import android.content.Context
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory

@Suppress("UNUSED_PARAMETER")
class DefaultDataSourceFactory private constructor() {

    constructor(context: Context, userAgent: String) : this()

    constructor(
        context: Context,
        bandwidthMeter: DefaultBandwidthMeter?,
        baseDataSourceFactory: OkHttpDataSourceFactory
    ) : this()
}
