/*
 * Hosts a single ProfileFragment in the container layout. Back presses go through a double-press
 * handler whose action calls finishAffinity.
 */
package co.torvero.vida.profile

import android.os.Bundle
import co.torvero.vida.util.set
import co.torvero.vida.viewmodel.BaseActivity
import co.torvero.vida.viewmodel.DoubleBackPressHandler
import ooo.langoo.santatoeic.R

class ProfileActivity : BaseActivity() {
    /**
     * Reuses a ProfileFragment already held by the fragment manager, such as one restored after
     * recreation, before creating a new one.
     */
    private val fragment by lazy {
        supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().firstOrNull() ?: ProfileFragment()
    }
    private val handleDoubleBackPressed by DoubleBackPressHandler(::finishAction)

    override fun inject() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.container)
        attachFragment(savedInstanceState)
    }

    private fun attachFragment(savedInstanceState: Bundle?) {
        // On recreation the restored fragment is already attached, so adding it again is skipped.
        savedInstanceState?.let {
            return
        }

        set(fragment)
    }

    private fun finishAction() {
        finishAffinity()
    }

    /**
     * Both finish paths let the fragment run its own finish before the activity closes.
     */
    override fun finish() {
        fragment.finish()
        super.finish()
    }

    override fun finishAffinity() {
        fragment.finish()
        super.finishAffinity()
    }

    override fun onBackPressed() {
        handleDoubleBackPressed()
    }
}
