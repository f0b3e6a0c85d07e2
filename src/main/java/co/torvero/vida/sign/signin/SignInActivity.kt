/*
 * Shows the sign-in screen in the container layout, adds the fragment only on a fresh start, and
 * keeps the base receiver registered from onCreate until onDestroy.
 */
package co.torvero.vida.sign.signin

import android.os.Bundle
import co.torvero.vida.util.set
import co.torvero.vida.viewmodel.BaseActivity

class SignInActivity : BaseActivity() {

  private val fragment by lazy { SignInFragment() }

  override fun inject() {
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(ooo.langoo.santatoeic.R.layout.container)
    setupFragment(savedInstanceState)
    registerBaseActivityReceiver()
  }

  override fun onDestroy() {
    unregisterBaseReceiver()
    super.onDestroy()
  }

  private fun setupFragment(savedInstanceState: Bundle?) {
    // A saved state means the fragment was already restored, so adding it again would duplicate
    // it.
    if (savedInstanceState != null) {
      return
    }
    set(fragment)
  }
}
