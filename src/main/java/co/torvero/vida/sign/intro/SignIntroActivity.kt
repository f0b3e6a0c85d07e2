/*
 * Hosts IntroFragment in a plain container under a transparent status bar, passing on the
 * "key_intro_come_from" extra, or an empty string if it is missing. The base receiver registered
 * in onCreate is unregistered in onDestroy, so it does not outlive the activity.
 */
package co.torvero.vida.sign.intro

import android.os.Bundle
import co.torvero.vida.util.set
import co.torvero.vida.util.setTransparentStatusBar
import co.torvero.vida.viewmodel.BaseActivity
import ooo.langoo.santatoeic.R

class SignIntroActivity : BaseActivity() {

    private val from by lazy { intent?.getStringExtra("key_intro_come_from") ?: "" }

    override fun inject() {
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.container)
        setTransparentStatusBar()
        addIntroFragment(savedInstanceState)
        registerBaseActivityReceiver()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterBaseReceiver()
    }

    private fun addIntroFragment(bundle: Bundle?) {
        if (bundle != null) return // 이전 프래그먼트가 있으면(앱이 메모리에서 날라갔을 때) 다시 add하지 않는다.
        this.set(IntroFragment.newInstance(from = from))
    }
}
