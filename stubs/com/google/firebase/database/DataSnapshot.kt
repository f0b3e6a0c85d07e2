// Stand-in for Firebase Realtime Database's DataSnapshot (not served by any registry): the value of
// one node of the stand-in's in-memory tree; an absent node holds null.
package com.google.firebase.database

class DataSnapshot internal constructor(private val value: Any?) {
    /** Null for an absent node; a map is mapped onto the class's fields (by name or @PropertyName). */
    fun <T> getValue(valueType: Class<T>): T? = ValueMapping.fromTree(value, valueType)
}
