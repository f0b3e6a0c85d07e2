/*
 * Plugs into Retrofit so each response type reaching this factory is handled by
 * EmptyBodyConverter, wrapping whichever converter Retrofit would pick after this factory.
 */
package co.torvero.vida.converter

import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

internal class EmptyBodyConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type?,
        annotations: Array<out Annotation>?,
        retrofit: Retrofit?
    ): Converter<ResponseBody, *> {
        return EmptyBodyConverter<Any, Any>(
            retrofit!!.nextResponseBodyConverter<Any>(this, type!!, annotations!!)
        )
    }
}
