package co.torvero.vida.model.base

import co.torvero.vida.model.etc.Error

/**
 * Gson skips these transient fields; totalPages defaults to Int.MAX_VALUE.
 */
abstract class BaseData(
    @Transient open val code: Int,
    @Transient open val error: Error?,
    @Transient open val currPage: Int = 0,
    @Transient open val totalPages: Int = Int.MAX_VALUE,
    @Transient open val totalItems: Int = 0
) {
    // to check whether the data is initialized or not
    val initialized: Boolean
        get() = code > 0

    /**
     * Ignores code; only error matters.
     */
    val isSuccessful: Boolean
        get() = error == null
}
