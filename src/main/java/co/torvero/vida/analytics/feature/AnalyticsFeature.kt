package co.torvero.vida.analytics.feature

import co.torvero.vida.bug.Bug
import co.torvero.vida.repository.SantaRepository
import javax.inject.Inject

/**
 * Holds what analytics code needs from the graph; whoever creates one fills it through
 * AppComponent.inject.
 */
class AnalyticsFeature {
    @Inject
    lateinit var bug: Bug

    @Inject
    lateinit var repo: SantaRepository
}
