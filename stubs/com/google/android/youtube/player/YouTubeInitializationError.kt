// Stand-in for the YouTube Android Player API (not served by any registry): PlayerInitListener
// names the failure type of OnInitializedListener.onInitializationFailure YouTubeInitializationError,
// LecturePaperFragment names it YouTubeInitializationResult; one type under both names lets both
// override the same method.
package com.google.android.youtube.player

typealias YouTubeInitializationError = YouTubeInitializationResult
