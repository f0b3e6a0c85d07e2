/*
 * Shows one theme as a pager page. newInstance stores the theme as a parcelable argument, and
 * onViewCreated reads it back to fill the title, subtitle, description and difficulty texts. If
 * the argument is missing or not a Theme, the views keep their layout defaults.
 */
package co.torvero.vida.theme

import android.os.Bundle
import android.view.View
import android.widget.TextView
import co.torvero.vida.analytics.bundle
import co.torvero.vida.model.theme.Theme
import co.torvero.vida.util.toggleVisibility
import co.torvero.vida.viewmodel.BaseFragment
import ooo.langoo.santatoeic.R

class ThemePageFragment : BaseFragment() {
  companion object {
    const val KEY_THEME = "theme"
    fun newInstance(theme: Theme): ThemePageFragment = ThemePageFragment().apply { arguments = bundle { putParcelable(KEY_THEME, theme) } }
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    (arguments?.getParcelable(KEY_THEME) as? Theme)?.let { theme ->
      requireView().findViewById<TextView>(R.id.tvTitle).text = theme.name
      requireView().findViewById<TextView>(R.id.tvSubtitle).text = theme.subtitle
      requireView().findViewById<TextView>(R.id.tvDesc).text = theme.description
      requireView().findViewById<TextView>(R.id.tvDifficulty).text = theme.getDifficultyAsString()
      // The recommendation label is toggled only when the flag is non-null; a null flag leaves its
      // layout visibility.
      theme.recommended?.let {
        requireView().findViewById<TextView>(R.id.tvRecommendation).toggleVisibility(it)
      }
    }
  }

  override val layoutId = R.layout.layout_theme_page

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
