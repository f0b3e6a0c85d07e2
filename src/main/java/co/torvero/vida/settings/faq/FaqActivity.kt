/*
 * Shows the FAQ screen by placing a FaqFragment in the container layout, and needs no injection.
 */
package co.torvero.vida.settings.faq

import android.os.Bundle
import co.torvero.vida.util.set
import co.torvero.vida.viewmodel.BaseActivity
import ooo.langoo.santatoeic.R

class FaqActivity : BaseActivity() {
    fun injectAll() = inject()

    // Nothing to inject here
    override fun inject() {
    }

    private val fragment by lazy { FaqFragment.newInstance() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.container)
        // Skipped when state is being restored, so a restored fragment is not added a second time.
        if (savedInstanceState == null) {
            set(fragment)
        }
    }
}
