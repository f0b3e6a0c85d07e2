/*
 * Request body carrying a bookmark flag, which is false unless set.
 */
package co.torvero.vida.model.task.container

data class BookmarkParams(val bookmarked: Boolean = false)
