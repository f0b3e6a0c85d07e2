package co.torvero.vida.app

import com.importre.maze.MazeListener

/**
 * A Maze component that is told about failing streams through error(); by default the failure
 * is logged.
 */
interface ErrorListener<Model> : MazeListener<Model>
