/*
 * Render state for the theme screen: loading flag, themes and optional error, which by default is
 * not loading, empty and successful.
 */
package co.torvero.vida.theme

import co.torvero.vida.model.etc.Error
import co.torvero.vida.model.theme.Theme

data class ThemeData(
  val loading: Boolean = false,
  val themes: List<Theme> = emptyList(),
  val error: Error? = null
) {
  val isSuccessful get() = error == null
}
