/*
 * Holds a trigger's message, image resource id, video settings and actions; every field has a
 * default, so an instance can be built with no arguments.
 */
package co.torvero.vida.model.trigger.v1

/**
 * Trigger representation.
 */
data class Trigger(val trigger: String = "",
                   val context: String = "",
                   val message: String = "",
                   val imageResource: Int = 0,
                   val videoUri: String = "",
                   val videoLoop: Boolean = false,
                   val actions: List<Action> = emptyList()) {

    /**
     * Action data.
     */
    data class Action(val type: String = "",
                      val target: String = "",
                      val data: String = "") {

        enum class Type {
            NONE, CLOSE, NEXT
        }

        /**
         * Action type as enum, NONE when the type is unknown.
         */
        val enumType: Type
            get() {
                return try {
                    // Upper-casing lets "next" match NEXT; an unknown name such as "open" makes
                    // valueOf throw, which is caught and mapped to NONE.
                    Type.valueOf(type.toUpperCase())
                } catch (e: Exception) {
                    Type.NONE
                }
            }
    }
}
