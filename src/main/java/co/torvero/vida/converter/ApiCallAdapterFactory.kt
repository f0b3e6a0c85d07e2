package co.torvero.vida.converter

import retrofit2.CallAdapter
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Lets the given factory adapt each call and wraps the result in RetryCallAdapter, so a 299
 * answer or a timeout is tried again. Only a reactive type of Response can be checked for 299.
 */
class ApiCallAdapterFactory private constructor(
    private val source: CallAdapter.Factory
) : CallAdapter.Factory() {

    @Suppress("UNCHECKED_CAST")
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        val adapter = source.get(returnType, annotations, retrofit) as CallAdapter<Any, Any>?
            ?: return null
        val isResponseType = (returnType as? ParameterizedType)
            ?.actualTypeArguments
            ?.firstOrNull()
            ?.let { getRawType(it) } == Response::class.java
        return RetryCallAdapter(isResponseType, adapter)
    }

    companion object {
        fun create(source: CallAdapter.Factory) = ApiCallAdapterFactory(source)
    }
}
