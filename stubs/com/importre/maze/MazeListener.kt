// Stand-in for the kotlin-maze library (com.importre.maze, not served by any registry): the
// component that a Maze drives. Maze calls main() once per attach, then render(), navigate() and
// error() on the main thread.
package com.importre.maze

import android.util.Log

interface MazeListener<Model> {
    /** Turns the sources into sinks: new models and navigations. */
    fun main(sources: Sources<Model>): Sinks<Model>

    /** Shows [curr]; [prev] is the model rendered before it (the same model on the first call). */
    fun render(prev: Model, curr: Model)

    fun navigate(navigation: Navigation)

    /** An error ended one of the sink streams or the view event streams. */
    fun error(t: Throwable) {
        Log.e("Maze", "A Maze stream failed", t)
    }
}
