/*
 * Shows a pre-login screen whose start button opens SignIntroActivity with no extras, so that
 * activity's from value is empty. The switch between the two screens uses an alpha cross-fade.
 */
package co.torvero.vida.sign.intro

import android.os.Bundle
import co.torvero.vida.util.start
import co.torvero.vida.viewmodel.BaseActivity
import kotlinx.android.synthetic.main.activity_sign_before_from_touring_skip.*
import ooo.langoo.santatoeic.R

class SignBeforeFromTouringSkipActivity : BaseActivity() {

    override fun inject() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_before_from_touring_skip)

        tv_start_login.setOnClickListener {
            this.start(SignIntroActivity::class)
            overridePendingTransition(R.anim.alpha_0_to_1, R.anim.alpha_1_to_0)
        }
    }
}
