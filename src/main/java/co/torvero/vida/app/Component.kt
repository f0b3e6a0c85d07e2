package co.torvero.vida.app

import com.importre.maze.MazeListener

/**
 * A screen component driven by a com.importre.maze.Maze: main() turns its sources into sinks,
 * render() shows each model and navigate() follows each navigation.
 */
interface Component<Model> : MazeListener<Model>
