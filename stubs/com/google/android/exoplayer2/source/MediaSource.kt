// Stand-in for ExoPlayer 2.11's MediaSource (not served by any registry): what a player prepares.
package com.google.android.exoplayer2.source

interface MediaSource
