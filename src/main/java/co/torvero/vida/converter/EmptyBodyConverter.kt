package co.torvero.vida.converter

import okhttp3.ResponseBody
import retrofit2.Converter

// Yields null for a body of zero length instead of passing it to the next converter.
internal class EmptyBodyConverter<F, T>(
    private val converter: Converter<ResponseBody, *>
) : Converter<ResponseBody, T> {

    @Suppress("UNCHECKED_CAST")
    override fun convert(body: ResponseBody): T? {
        // An unknown length (-1) is not treated as empty and goes to the wrapped converter.
        return when (body.contentLength()) {
            0L -> null
            else -> converter.convert(body) as? T
        }
    }

}
