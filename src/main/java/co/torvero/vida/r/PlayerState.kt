package co.torvero.vida.r

/**
 * The state of a lecture video player, as its listeners last reported it. NONE is the state
 * before playback starts and after a reset.
 */
enum class PlayerState {
    NONE,
    PLAYING,
    PAUSE,
    STOPPED,
    SEEKING
}
