/*
 * Entry screen of the tour, offering two ways on: start RcQuestionPaperActivity with key_touring
 * set to true, or skip to SignBeforeFromTouringSkipActivity. Either choice finishes this screen
 * with a fade. The animation container is pushed below a transparent status bar, and back presses
 * go through a double-press handler.
 */
package co.torvero.vida.touring

import android.os.Bundle
import android.view.ViewGroup
import common.android.ext.view.setMargins
import androidx.core.os.bundleOf
import co.torvero.vida.app.VidaApp
import co.torvero.vida.model.offer.Offer
import co.torvero.vida.paper2.RcQuestionPaperActivity
import co.torvero.vida.sign.intro.SignBeforeFromTouringSkipActivity
import co.torvero.vida.util.finishWithFadeInAndOut
import co.torvero.vida.util.setTransparentStatusBar
import co.torvero.vida.util.start
import co.torvero.vida.viewmodel.BaseActivity
import co.torvero.vida.viewmodel.DoubleBackPressHandler
import com.f2prateek.rx.preferences2.RxSharedPreferences
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_touring_intro.*
import ooo.langoo.santatoeic.R

class TouringIntroActivity : BaseActivity() {
    private val backPressHandler = DoubleBackPressHandler()
    /**
     * A delegated property: reading handleDoubleBackPressed yields a function from
     * backPressHandler, which onBackPressed invokes.
     */
    private val handleDoubleBackPressed by backPressHandler

    @Inject
    lateinit var offersStream: BehaviorSubject<List<Offer>>
    @Inject
    lateinit var pref: RxSharedPreferences

    private fun initViews() {
        adjustForStatusBar()

        btnNext.setOnClickListener {
            start(RcQuestionPaperActivity::class, bundleOf("key_touring" to true))
            finishWithFadeInAndOut()
        }

        btnSkip.setOnClickListener {
            start(SignBeforeFromTouringSkipActivity::class)
            finishWithFadeInAndOut()
        }
    }

    // Moves the animation container below the transparent status bar.
    private fun adjustForStatusBar() {
        // The top margin becomes the layout's margin plus the status bar height. For example, a 24
        // px margin with a 63 px bar gives 87 px, so the container sits below the bar once it
        // turns transparent.
        val containerMarginTop = lottieAiContainer.layoutParams
            .let { it as ViewGroup.MarginLayoutParams }
            .topMargin

        val paddingWithStatusBar = containerMarginTop + statusBarHeight

        // The bottom margin is read back so setMargins keeps it unchanged; the left and right
        // margins are reset to 0.
        val paddingBottom = lottieAiContainer.layoutParams
            .let { it as ViewGroup.MarginLayoutParams }
            .bottomMargin

        lottieAiContainer.setMargins(0, paddingWithStatusBar, 0, paddingBottom)

        setTransparentStatusBar()
    }

    override fun inject() {
        VidaApp.appComponent.inject(this)
    }

    override fun onBackPressed() {
        // Back never reaches the default handling here; the double-press handler alone decides
        // what a press does.
        handleDoubleBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_touring_intro)

        // Runs after setContentView, because the synthetic views it uses belong to that layout.
        initViews()
    }
}
