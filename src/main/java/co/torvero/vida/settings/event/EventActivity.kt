/*
 * Hosts one EventFragment in the container layout. The fragment is added only on a fresh start,
 * because after recreation the restored fragment is already there.
 */
package co.torvero.vida.settings.event

import android.os.Bundle

import co.torvero.vida.util.set
import co.torvero.vida.viewmodel.BaseActivity

import ooo.langoo.santatoeic.R

class EventActivity : BaseActivity() {

  private val fragment: EventFragment by lazy {
    EventFragment.newInstance()
  }

  override fun inject() {}

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.container)
    if (savedInstanceState == null) set(fragment)
  }
}
