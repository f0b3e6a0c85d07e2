// Stand-in for ExoPlayer 2.11's DefaultExtractorsFactory (not served by any registry): no media is
// parsed here, so it has no settings.
package com.google.android.exoplayer2.extractor

class DefaultExtractorsFactory
