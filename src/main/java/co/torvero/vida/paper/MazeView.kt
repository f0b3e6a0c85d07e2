package co.torvero.vida.paper

/**
 * A paper screen driven by a com.importre.maze.Maze. finish() ends the maze for good; as a
 * Finishable it is also told when the whole paper ends.
 */
interface MazeView : Finishable {
  fun finish()
}
