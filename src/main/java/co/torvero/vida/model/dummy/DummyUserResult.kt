/*
 * Nests one DummyUser under a data field.
 */
package co.torvero.vida.model.dummy

data class DummyUserResult(
    val data: DummyUser
)
