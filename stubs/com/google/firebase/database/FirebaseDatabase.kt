// Stand-in for Firebase Realtime Database (not served by any registry): no network. It keeps an
// in-memory tree of values; DatabaseReference.setValue changes it, and the value listeners on the
// changed path, its ancestors and its descendants get onDataChange on the main thread.
package com.google.firebase.database

import android.app.Application
import android.os.Handler
import android.os.Looper

class FirebaseDatabase private constructor() {
    private val root = LinkedHashMap<String, Any?>()
    private val registrations = ArrayList<Pair<List<String>, ValueEventListener>>()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun getReference(path: String): DatabaseReference = DatabaseReference(this, segments(path))

    internal fun read(path: List<String>): Any? {
        var node: Any? = root
        for (segment in path) node = (node as? Map<*, *>)?.get(segment) ?: return null
        return node.takeUnless { it is Map<*, *> && it.isEmpty() }
    }

    @Suppress("UNCHECKED_CAST")
    internal fun write(path: List<String>, value: Any?) {
        val tree = ValueMapping.toTree(value)
        if (path.isEmpty()) {
            root.clear()
            if (tree is Map<*, *>) root.putAll(tree as Map<String, Any?>)
        } else {
            // parents[i] is the map that holds path[i].
            val parents = ArrayList<LinkedHashMap<String, Any?>>()
            var node = root
            for (segment in path.dropLast(1)) {
                parents += node
                node = node[segment] as? LinkedHashMap<String, Any?>
                    ?: LinkedHashMap<String, Any?>().also { node[segment] = it }
            }
            parents += node
            if (tree == null || (tree is Map<*, *> && tree.isEmpty())) node.remove(path.last()) else node[path.last()] = tree
            // Maps left empty by a removal are removed too, as an empty node does not exist.
            for (i in path.size - 2 downTo 0) {
                val child = parents[i][path[i]]
                if (child is Map<*, *> && child.isEmpty()) parents[i].remove(path[i]) else break
            }
        }
        registrations.filter { (listened, _) -> isPrefix(listened, path) || isPrefix(path, listened) }
            .forEach { (listened, listener) -> deliver(listened, listener) }
    }

    internal fun addListener(path: List<String>, listener: ValueEventListener) {
        registrations += path to listener
        deliver(path, listener)
    }

    internal fun removeListener(path: List<String>, listener: ValueEventListener) {
        registrations.removeAll { it.first == path && it.second === listener }
    }

    /** Posts the node's current value to the listener, unless it is removed before the post runs. */
    private fun deliver(path: List<String>, listener: ValueEventListener) {
        mainHandler.post {
            if (registrations.any { it.first == path && it.second === listener }) {
                listener.onDataChange(DataSnapshot(ValueMapping.toTree(read(path))))
            }
        }
    }

    private fun isPrefix(prefix: List<String>, path: List<String>) =
        prefix.size <= path.size && path.subList(0, prefix.size) == prefix

    companion object {
        private var instance: FirebaseDatabase? = null
        private var owner: Application? = null

        /** One database per application, so each Robolectric test starts with an empty tree. */
        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseDatabase {
            val application = currentApplication()
            val current = instance
            if (current != null && owner === application) return current
            return FirebaseDatabase().also {
                instance = it
                owner = application
            }
        }

        internal fun segments(path: String): List<String> = path.split('/').filter { it.isNotEmpty() }

        private fun currentApplication(): Application? = try {
            Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application?
        } catch (e: Exception) {
            null
        }
    }
}
