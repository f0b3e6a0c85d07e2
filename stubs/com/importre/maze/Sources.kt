// Stand-in for the kotlin-maze library (com.importre.maze, not served by any registry): what a
// component's main() reads: the events the views post, and the current model (it replays the
// latest model, so withLatestFrom(model) always has a value).
package com.importre.maze

import io.reactivex.Observable

class Sources<Model>(
    val event: Observable<Event>,
    val model: Observable<Model>
)
