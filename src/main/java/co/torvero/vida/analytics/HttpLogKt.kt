/*
 * Keeps the most recent 50 log strings in a shared buffer, and passes errors to a Bug through
 * sendError, whose every form just calls post.
 */
package co.torvero.vida.analytics

import co.torvero.vida.bug.Bug
import co.torvero.vida.model.etc.Error
import java.util.ArrayDeque

/**
 * Shared by addLog and getHttpLog, which are both synchronized on the same class, so an add and a
 * read never interleave.
 */
private val recentLogs: ArrayDeque<String> = ArrayDeque(50)

@Synchronized
fun addLog(log: String): Boolean {
    // Drops the oldest entry before adding, so the size never goes above 50; for example, the 51st
    // add evicts the first log.
    if (recentLogs.size >= 50) recentLogs.pollFirst()
    return recentLogs.add(log)
}

@Synchronized
fun getHttpLog() = recentLogs.joinToString(separator = "\n")

fun sendError(bug: Bug, vararg errors: Error?) {
    bug.post(*errors)
}

fun sendError(bug: Bug, throwable: Throwable) {
    bug.post(throwable)
}

/**
 * The receiver forms of sendError; their JVM names differ from the functions above.
 */
@JvmName("sendErrorTo")
fun Bug.sendError(vararg errors: Error?) = post(*errors)

@JvmName("sendErrorTo")
fun Bug.sendError(throwable: Throwable) = post(throwable)
