package co.torvero.vida.presenter

/**
 * A view that a presenter hands its results to: the data of each success to onRender, the error of
 * each failure to onRenderError.
 */
interface BaseView<D, E> {
    fun onRender(data: D)
    fun onRenderError(error: E?)
}
