package common.util.extensions.collections

import kotlin.reflect.KClass

/**
 * Casts every element to [type]; an element of another type throws ClassCastException.
 */
fun <T : Any> Iterable<*>.cast(type: KClass<T>): List<T> = map { type.javaObjectType.cast(it) }

inline fun <reified T> Iterable<*>.cast(): List<T> = map { it as T }

/**
 * Keeps the elements of [type] and drops the others.
 */
fun <T : Any> Iterable<*>.ofType(type: KClass<T>): List<T> = filterIsInstance(type.javaObjectType)

inline fun <reified T> Iterable<*>.ofType(): List<T> = filterIsInstance<T>()
