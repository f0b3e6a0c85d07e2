/*
 * Wraps a list of Share entries; any non-empty list, even one holding only None, counts as an
 * ongoing event.
 */
package co.torvero.vida.model.share

import common.util.extensions.collections.ofType

data class ShareResult(val data: List<Share> = emptyList()) {
    val hasOnGoingEvent: Boolean
        get() = data.isNotEmpty()

    /**
     * With no Kakao entry, this returns a default one whose isOngoing is false.
     */
    fun getKakao(): Share.Kakao = data.ofType(Share.Kakao::class).firstOrNull() ?: Share.Kakao()
}
