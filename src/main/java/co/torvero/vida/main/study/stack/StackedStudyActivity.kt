/*
 * Reads the part number from the launching intent and shows a StackedStudyFragment for it, closing
 * at once when the part is missing or 0.
 */
package co.torvero.vida.main.study.stack

import android.os.Bundle
import co.torvero.vida.util.set
import co.torvero.vida.viewmodel.BaseActivity
import ooo.langoo.santatoeic.R

class StackedStudyActivity : BaseActivity() {

    private val part : Int by lazy {
        intent?.getIntExtra(
            "key_part",
            0
        ) ?: 0
    }

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.container)
        part.let { if (it == 0) finish() }

        // The fragment is created only on a fresh start, so a recreated activity does not build a
        // new fragment over the restored one.
        if (savedInstanceState == null) {
            set(StackedStudyFragment.newInstance(part))
        }
    }

    override fun inject() {
    }
}
