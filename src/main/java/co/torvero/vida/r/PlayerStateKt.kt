/*
 * Classifies PlayerState: PLAYING means playing, while STOPPED, PAUSE or SEEKING count as ready.
 */
package co.torvero.vida.r

fun PlayerState.isPlaying(): Boolean {
    return this == PlayerState.PLAYING
}

fun PlayerState.isReady(): Boolean {
    return this == PlayerState.STOPPED
            || this == PlayerState.PAUSE
            || this == PlayerState.SEEKING
}
