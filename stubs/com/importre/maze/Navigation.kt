// Stand-in for the kotlin-maze library (com.importre.maze, not served by any registry): the
// navigations a component's main() emits in Sinks.navigation; Maze hands each to navigate().
package com.importre.maze

import android.app.Activity
import kotlin.reflect.KClass

interface Navigation

/** Go back (e.g. the toolbar's up button). */
class Back : Navigation

/** Go on to the activity [kClass]. */
data class Next(val kClass: KClass<out Activity>) : Navigation

/** Show the state or screen named [name]. */
data class Show(val name: String) : Navigation
