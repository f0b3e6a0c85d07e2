package co.torvero.vida.viewmodel

import androidx.lifecycle.ViewModel
import co.torvero.vida.repository.SantaRepository

interface ExtendedViewModelFactory {
    /**
     * Exposed so an overriding createExt can build models from the same repository.
     */
    val repo: SantaRepository

    // Fallback for view model classes the factory does not know
    fun <T : ViewModel> createExt(modelClass: Class<T>): T {
        // Every unlisted class reaches this unless an implementer overrides it.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
