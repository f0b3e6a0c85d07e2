// Stand-in for ExoPlayer 2.11's AdaptiveTrackSelection (not served by any registry): only its
// Factory is used, to build a DefaultTrackSelector; nothing here selects tracks.
package com.google.android.exoplayer2.trackselection

class AdaptiveTrackSelection private constructor() {

    class Factory
}
