/*
 * Shows the sign-up screen by placing a SignUpFragment, built from the intent's origin extra, into
 * the container layout on first creation, and pairs the base receiver registration in onCreate
 * with its removal in onDestroy.
 */
package co.torvero.vida.sign.signup

import android.os.Bundle
import co.torvero.vida.util.set
import co.torvero.vida.viewmodel.BaseActivity
import ooo.langoo.santatoeic.R

class SignUpActivity : BaseActivity() {
    /**
     * A missing extra becomes an empty string, so the fragment never gets null.
     */
    private val signUpComeFrom: String by lazy { intent.getStringExtra("key_intro_come_from") ?: "" }
    private val fragment:SignUpFragment by lazy{ SignUpFragment.newInstance(signUpComeFrom)}

    override fun inject() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.container)
        showInitialFragment(savedInstanceState)
        registerBaseActivityReceiver()
    }

    private fun showInitialFragment(savedInstanceState:Bundle?){
        // After recreation the fragment manager restores the earlier fragment from saved state, so
        // only a fresh start adds one.
        if(savedInstanceState != null) return
        set(fragment)
    }

    override fun onDestroy() {
        unregisterBaseReceiver()
        super.onDestroy()
    }
}
