/*
 * Reflection helpers that unwrap generic types, for example to check whether a type wraps a
 * Response.
 */
package co.torvero.vida.util

import retrofit2.Response
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

fun actualType(type: Type?): Type? {
  return if (type != null && type is ParameterizedType) {
    type.actualTypeArguments.run {
      // Only single-argument generics unwrap, so Map<K, V> gives null.
      if (size == 1) {
        getOrNull(0)
      } else {
        null
      }
    }
  } else {
    null
  }
}

/**
 * Example: Observable<Response<List<X>>> goes to Response<List<X>>, then List<X>, then X, which is
 * returned.
 */
fun actualTypeRecursive(type: Type?): Type? {
  var result = type

  actualType(result)?.let {
    actualTypeRecursive(it)?.let {
      result = it
    }
  }

  return result
}

fun isValidNetworkType(type: Type?): Boolean {
  // Example: Observable<Response<T>> gives true.
  return actualType(type)?.rawType() == Response::class.java
}

fun Type?.rawType(): Type? {
  return if (this is ParameterizedType) {
    rawType.rawType()
  } else {
    this
  }
}
