// Stand-in for ExoPlayer 2.11's DefaultBandwidthMeter (not served by any registry): nothing is
// downloaded here, so it measures nothing.
package com.google.android.exoplayer2.upstream

import android.content.Context

class DefaultBandwidthMeter private constructor() {

    @Suppress("UNUSED_PARAMETER")
    class Builder(context: Context) {

        fun build(): DefaultBandwidthMeter = DefaultBandwidthMeter()
    }
}
