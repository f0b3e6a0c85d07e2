/*
 * Holds an image's width and height as floats.
 */
package co.torvero.vida.model.vtree

data class ImageAttrs (
    val width: Float,
    val height: Float
)
