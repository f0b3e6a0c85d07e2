// Part of the stand-in for Firebase Realtime Database (not served by any registry): converts between
// the values of the in-memory tree (maps, lists, strings, numbers, booleans) and the app's classes.
package com.google.firebase.database

import java.lang.reflect.Field
import java.lang.reflect.Modifier

internal object ValueMapping {
    /** A deep copy as tree values; null entries are dropped and objects become maps of their fields. */
    fun toTree(value: Any?): Any? = when (value) {
        null, is String, is Boolean, is Number -> value
        is Map<*, *> -> LinkedHashMap<String, Any?>().also { map ->
            value.forEach { (key, item) -> toTree(item)?.let { map[key.toString()] = it } }
        }
        is Iterable<*> -> value.map { toTree(it) }
        is Array<*> -> value.map { toTree(it) }
        is Enum<*> -> value.name
        else -> LinkedHashMap<String, Any?>().also { map ->
            fields(value.javaClass).forEach { (name, field) -> toTree(field.get(value))?.let { map[name] = it } }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> fromTree(value: Any?, type: Class<T>): T? {
        if (value == null) return null
        val boxed = (type as Class<*>).kotlin.javaObjectType
        val result: Any = when {
            boxed.isInstance(value) -> value
            value is Number && boxed == java.lang.Long::class.java -> value.toLong()
            value is Number && boxed == java.lang.Integer::class.java -> value.toInt()
            value is Number && boxed == java.lang.Double::class.java -> value.toDouble()
            value is Number && boxed == java.lang.Float::class.java -> value.toFloat()
            value is Number && boxed == java.lang.Short::class.java -> value.toShort()
            value is Number && boxed == java.lang.Byte::class.java -> value.toByte()
            value is String && boxed.isEnum -> boxed.enumConstants.first { (it as Enum<*>).name == value }
            value is Map<*, *> -> toObject(value, boxed)
            else -> throw IllegalArgumentException("Can't convert a ${value.javaClass.name} to ${type.name}")
        }
        return result as T
    }

    /** Needs a no-argument constructor (a Kotlin class whose parameters all have defaults has one). */
    private fun toObject(map: Map<*, *>, type: Class<*>): Any {
        val instance = type.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        fields(type).forEach { (name, field) ->
            if (map.containsKey(name)) {
                val converted = fromTree(map[name], field.type)
                if (converted != null || !field.type.isPrimitive) field.set(instance, converted)
            }
        }
        return instance
    }

    private fun fields(type: Class<*>): List<Pair<String, Field>> =
        generateSequence(type) { it.superclass }
            .takeWhile { it != Any::class.java }
            .flatMap { it.declaredFields.asSequence() }
            .filter { !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) && !it.isSynthetic }
            .map { field ->
                field.isAccessible = true
                (field.getAnnotation(PropertyName::class.java)?.value ?: field.name) to field
            }
            .toList()
}
