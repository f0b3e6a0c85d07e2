/*
 * Shows one intro message. newInstance stores a string resource id in the arguments, and
 * onViewCreated puts that text on the message view; without arguments the id falls back to
 * R.string.empty.
 */
package co.torvero.vida.sign.intro

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import co.torvero.vida.analytics.bundle
import co.torvero.vida.viewmodel.BaseFragment
import kotlinx.android.synthetic.main.fragment_intro_page.*
import ooo.langoo.santatoeic.R

class IntroPageFragment : BaseFragment() {

    companion object {
        fun newInstance(
            @StringRes messageId: Int
        ): IntroPageFragment {
            return IntroPageFragment().apply {
                arguments = bundle {
                    putInt("key_intro_message", messageId)
                }
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.fragment_intro_page

    private val messageId by lazy { arguments?.getInt("key_intro_message") ?: R.string.empty }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        textMessage.setText(messageId)
    }
}
