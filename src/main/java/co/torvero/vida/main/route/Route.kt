/*
 * Lists the screens a deep link can resolve to. Only MainRoute carries data, a section and a
 * refresh flag; the other routes are singletons.
 */
package co.torvero.vida.main.route

sealed class Route {
    data class MainRoute(
        val type: MainSection = MainSection.ALL,
        val shouldRefresh: Boolean = false
    ) : Route() {
        override fun toString(): String = "Main(type=$type, shouldRefresh=$shouldRefresh)"

        enum class MainSection {
            ALL,
            PART1, PART2, PART3, PART4, PART5, PART6, PART7
        }
    }

    object CurationRoute : Route()
    object SettingsRoute : Route()
    object PricingRoute : Route()
    object MyNoteRoute : Route()

    object SpecialOfferRoute : Route()

    object NotFoundRoute : Route()
}
