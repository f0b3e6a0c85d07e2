// Stand-in for Firebase Realtime Database's DatabaseReference (not served by any registry): a path
// into the in-memory tree of the stand-in FirebaseDatabase.
package com.google.firebase.database

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class DatabaseReference internal constructor(
    private val database: FirebaseDatabase,
    private val path: List<String>
) {
    fun child(pathString: String): DatabaseReference =
        DatabaseReference(database, path + FirebaseDatabase.segments(pathString))

    /** The listener gets the node's current value at once (posted to the main thread), then every change. */
    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        database.addListener(path, listener)
        return listener
    }

    fun removeEventListener(listener: ValueEventListener) {
        database.removeListener(path, listener)
    }

    /**
     * Stores a value (a Map, List, String, Number, Boolean, or an object whose fields are mapped by
     * name or @PropertyName); null removes the node. The task completes at once.
     */
    fun setValue(value: Any?): Task<Void> {
        database.write(path, value)
        return Tasks.forResult<Void>(null)
    }
}
