/*
 * Checks that RouteResolver turns app links, and a null link, into the Route they stand for.
 */
package co.torvero.vida.main.route

import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RouteResolverTest {

    private fun resolve(link: String?): Route {
        // The resolver is used as a property delegate: reading `route` calls its getValue.
        val route by RouteResolver(link?.let(Uri::parse))
        return route
    }

    @Test
    fun deepLinksResolveToTheirTabs() {
        assertEquals(
            Route.MainRoute(Route.MainRoute.MainSection.PART3, true),
            resolve("santa://app/main/part3?refresh=true")
        )
        // An unknown section and a refresh value other than "true" give the default main route.
        assertEquals(Route.MainRoute(), resolve("santa://app/main/part9?refresh=yes"))
        assertEquals(Route.MyNoteRoute, resolve("santa://app/mynote"))
        assertEquals(Route.SpecialOfferRoute, resolve("santa://app/specialOffer"))
        assertEquals(Route.NotFoundRoute, resolve("santa://app/unknown"))
        // A null link resolves the same way as an unknown path.
        assertEquals(Route.NotFoundRoute, resolve(null))
    }
}
