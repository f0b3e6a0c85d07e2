package co.torvero.vida.sign.di

/**
 * Holds no bindings of its own: the sign screens use the application component's.
 */
class SignModule
