package co.torvero.vida.paper2

import android.os.Handler
import co.torvero.vida.viewmodel.BaseActivity

abstract class PaperBaseActivity : BaseActivity() {
  /**
   * Handler() binds to the looper of the thread that first reads handler, so delayed posts run
   * there.
   */
  private val handlerLazy = lazy { Handler() }
  protected val handler get() = handlerLazy.value

  // True when the screen was opened as part of the touring flow
  private val touringLazy = lazy {
    // A missing intent or extra counts as not touring.
    intent?.getBooleanExtra("key_touring", false) ?: false
  }
  protected val touring get() = touringLazy.value

  abstract val type: PaperType

  enum class PaperType {
    QUESTION,
    EXPLANATION
  }
}
