/*
 * Shows a pre-login screen whose start button opens SignIntroActivity, forwarding the
 * "key_intro_come_from" extra it received (empty if absent). overridePendingTransition follows the
 * start call so the switch uses an alpha cross-fade instead of the default animation.
 */
package co.torvero.vida.sign.intro

import android.os.Bundle
import androidx.core.os.bundleOf
import co.torvero.vida.util.start
import co.torvero.vida.viewmodel.BaseActivity
import kotlinx.android.synthetic.main.activity_sign_before.*
import ooo.langoo.santatoeic.R

class SignBeforeActivity : BaseActivity() {

    private val from by lazy { intent?.getStringExtra("key_intro_come_from") ?: "" }

    override fun inject() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_before)

        tv_start_login.setOnClickListener {
            this.start(SignIntroActivity::class, bundleOf("key_intro_come_from" to from))
            overridePendingTransition(R.anim.alpha_0_to_1, R.anim.alpha_1_to_0)
        }
    }
}
