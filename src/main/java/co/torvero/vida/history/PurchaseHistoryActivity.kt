/*
 * Hosts the purchase history screen by setting the container layout in onCreate and passing one
 * PurchaseHistoryFragment to set.
 */
package co.torvero.vida.history

import android.os.Bundle
import co.torvero.vida.util.set
import co.torvero.vida.viewmodel.BaseActivity
import ooo.langoo.santatoeic.R

class PurchaseHistoryActivity : BaseActivity() {
  /**
   * The fragment is built only on first access, which happens in onCreate.
   */
  private val fragmentLazy = lazy { PurchaseHistoryFragment() }

  private val fragment
    get() = fragmentLazy.value

  override fun inject() {
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.container)
    set(fragment)
  }
}
