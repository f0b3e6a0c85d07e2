package co.torvero.vida.player

import co.torvero.vida.r.PlayerState
import co.torvero.vida.r.isPlaying as playing
import co.torvero.vida.r.isReady as ready

/**
 * Call forms of the PlayerState checks in r. The receiver forms below get other JVM names, since
 * on the JVM they take the same argument.
 */
fun isPlaying(state: PlayerState) = state.playing()

fun isReady(state: PlayerState) = state.ready()

val PlayerState.isPlaying: Boolean
    @JvmName("isPlayingState") get() = playing()

@JvmName("isReadyState")
fun PlayerState.isReady() = ready()
