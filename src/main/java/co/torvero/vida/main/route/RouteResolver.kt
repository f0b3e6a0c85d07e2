/*
 * Turns a nullable deep-link Uri into a Route by acting as a read-only property delegate. A null
 * Uri, an empty path or an unknown first segment yields NotFoundRoute.
 */
package co.torvero.vida.main.route

import android.net.Uri
import kotlin.reflect.KProperty

class RouteResolver(private val uri: Uri?) {
    // Maps the deep link's first path segment to a route
    operator fun getValue(thisRef: Nothing?, property: KProperty<*>): Route {
        val segments = uri?.pathSegments ?: listOf()

        return when (segments.getOrNull(0)) {
            "main" -> {
                // A missing or unknown second segment, such as /main or /main/part9, falls back to
                // ALL.
                val type = when (segments.getOrNull(1)) {
                    "part1" -> Route.MainRoute.MainSection.PART1
                    "part2" -> Route.MainRoute.MainSection.PART2
                    "part3" -> Route.MainRoute.MainSection.PART3
                    "part4" -> Route.MainRoute.MainSection.PART4
                    "part5" -> Route.MainRoute.MainSection.PART5
                    "part6" -> Route.MainRoute.MainSection.PART6
                    "part7" -> Route.MainRoute.MainSection.PART7
                    else -> Route.MainRoute.MainSection.ALL
                }
                // Refresh is true only for the exact value "true"; refresh=1, TRUE or a missing
                // parameter gives false.
                Route.MainRoute(type, uri?.getQueryParameter("refresh") == "true")
            }
            "mynote" -> Route.MyNoteRoute
            "curation" -> Route.CurationRoute
            "settings" -> Route.SettingsRoute
            "pricing" -> Route.PricingRoute
            "specialOffer" -> Route.SpecialOfferRoute
            else -> Route.NotFoundRoute
        }
    }
}
