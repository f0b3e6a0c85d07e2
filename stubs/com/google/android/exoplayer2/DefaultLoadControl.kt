// Stand-in for ExoPlayer 2.11's DefaultLoadControl (not served by any registry): nothing is
// buffered here, so it has no settings.
package com.google.android.exoplayer2

class DefaultLoadControl
