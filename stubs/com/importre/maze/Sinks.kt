// Stand-in for the kotlin-maze library (com.importre.maze, not served by any registry): what a
// component's main() returns: the stream of new models and the stream of navigations.
package com.importre.maze

import io.reactivex.Observable

class Sinks<Model>(
    val model: Observable<Model>,
    val navigation: Observable<out Navigation>
)
