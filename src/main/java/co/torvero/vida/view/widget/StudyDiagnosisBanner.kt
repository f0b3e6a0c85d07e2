/*
 * Shows a diagnosis button over a background image that can be colorized or grayscaled, plus an
 * inner NotiBanner suggesting sign-up. showNotiBanner hides that notice for signed-in students.
 * For anonymous students it reads a remote config string, using the current value if the last
 * fetch succeeded and otherwise fetching first and applying the result in FetchCompleteListener. A
 * non-empty value becomes the notice title, and tapping the notice opens SignBeforeActivity,
 * except that AppConfig.isJapan() hides it. Diagnosis button clicks are passed to the caller's
 * OnDiagnosisClickListener.
 */
package co.torvero.vida.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import co.torvero.vida.analytics.FB_CONFIG_ENV
import co.torvero.vida.app.AppConfig
import co.torvero.vida.model.student.StudentData
import co.torvero.vida.sign.intro.SignBeforeActivity
import co.torvero.vida.util.colorize
import co.torvero.vida.util.find
import co.torvero.vida.util.gone
import co.torvero.vida.util.grayscale
import co.torvero.vida.util.start
import co.torvero.vida.util.visible
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import ooo.langoo.santatoeic.R

class StudyDiagnosisBanner(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * The lookup waits until first use, by which time init has inflated the layout that holds the
     * view.
     */
    private val notiBanner by lazy { find<NotiBanner>(R.id.notiBanner) }
    /**
     * The key is the environment prefix followed by "_signup_suggestion_text".
     */
    private val signupSuggestionKey: String = "${FB_CONFIG_ENV}_signup_suggestion_text"

    init {
        inflate(context, R.layout.layout_study_diagnosis_banner, this)
    }

    private fun updateSignupSuggestion() {
        val key = signupSuggestionKey
        val fbConfig = FirebaseRemoteConfig.getInstance()
        val info = fbConfig.info
        val lastFetchStatus = info.lastFetchStatus

        // Any status other than success makes the notice update asynchronously after a fetch. An
        // empty value leaves the notice's visibility as it was.
        if (lastFetchStatus == FirebaseRemoteConfig.LAST_FETCH_STATUS_SUCCESS) {
            val remoteValue = fbConfig.getString(key)
            if (remoteValue.isNotEmpty()) {
                if (AppConfig.isJapan()) {
                    notiBanner?.gone()
                } else {
                    notiBanner?.setTitle(remoteValue)
                    notiBanner?.let { it.setOnClickListener(NotiBannerClickListener(it)) }
                    notiBanner?.visible()
                }
            }
        } else {
            // Until the fetch completes, the listener keeps a reference to this banner.
            fbConfig.fetch().addOnCompleteListener(FetchCompleteListener(fbConfig, key, this))
        }
    }

    fun colorize() {
        val ivBackground: ImageView = findViewById(R.id.ivBackground)
        ivBackground.colorize()
    }

    fun grayscale() {
        val ivBackground: ImageView = findViewById(R.id.ivBackground)
        ivBackground.grayscale()
    }

    /**
     * This overload binds only the diagnosis button, not the whole banner, and wraps the caller's
     * listener.
     */
    fun setOnClickListener(listener: OnDiagnosisClickListener) {
        val diagnosisBtn: AppCompatButton = findViewById(R.id.btnDiagnosis)
        diagnosisBtn.setOnClickListener(DiagnosisClickListener(listener))
    }

    /**
     * Must be called after every change in the student's anonymity, because the notice is never
     * hidden again on its own.
     */
    fun showNotiBanner(me: StudentData) {
        if (me.isAnonymous) {
            updateSignupSuggestion()
        } else {
            notiBanner?.gone()
        }
    }

    private class NotiBannerClickListener(
        private val banner: NotiBanner
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            banner.context.start(SignBeforeActivity::class)
        }
    }

    private class DiagnosisClickListener(
        private val listener: OnDiagnosisClickListener
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            listener.onDiagnosisClick()
        }
    }

    private class FetchCompleteListener(
        private val fbConfig: FirebaseRemoteConfig,
        private val key: String,
        private val diagnosisBanner: StudyDiagnosisBanner
    ) : OnCompleteListener<Void> {
        override fun onComplete(task: Task<Void>) {
            if (task.isSuccessful) {
                // Activating makes the fetched values visible to getString; a failed task leaves
                // the notice untouched.
                fbConfig.activateFetched()
                val remoteValue = fbConfig.getString(key)
                if (remoteValue.isNotEmpty()) {
                    if (AppConfig.isJapan()) {
                        diagnosisBanner.notiBanner?.gone()
                    } else {
                        diagnosisBanner.notiBanner?.setTitle(remoteValue)
                        diagnosisBanner.notiBanner?.setOnClickListener(FetchBannerClickListener(diagnosisBanner.notiBanner!!))
                        diagnosisBanner.notiBanner?.visible()
                    }
                }
            }
        }

        /**
         * Same as NotiBannerClickListener: starts SignBeforeActivity from the notice's context.
         */
        private class FetchBannerClickListener(private val banner: NotiBanner) : View.OnClickListener {
            override fun onClick(v: View?) {
                banner.context.start(SignBeforeActivity::class)
            }
        }
    }

    interface OnDiagnosisClickListener {
        fun onDiagnosisClick()
    }
}
