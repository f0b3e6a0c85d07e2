/*
 * A FrameLayout card for one study part: it shows a grade header, a notification banner and
 * new-study, review and stacked-study buttons, all chosen from the status code and next offer in a
 * MainViewModel.Data. setData is the entry point. It fills the header, then calls bindNotiBanner
 * and then bindStatus, and bindStatus runs the three button binders before it sets the
 * description. Button clicks, left-time handling and unrecognised codes are passed to the Listener
 * given through setListener; after releaseListener those calls do nothing. For anonymous users the
 * banner text comes from Firebase Remote Config, sometimes after an asynchronous fetch that
 * renders the banner later.
 */
package co.torvero.vida.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import co.torvero.vida.analytics.FB_CONFIG_ENV
import co.torvero.vida.analytics.STATUS_2XX
import co.torvero.vida.analytics.getGradeBackground
import co.torvero.vida.analytics.getGradeText
import co.torvero.vida.app.AppConfig
import co.torvero.vida.consumption.ConsumptionType
import co.torvero.vida.main.diagnosis.MainViewModel
import co.torvero.vida.main.diagnosis.MainViewModel.Data as PartData
import co.torvero.vida.model.etc.Error
import co.torvero.vida.model.offer.Offer
import co.torvero.vida.payment.PurchaseActivity
import co.torvero.vida.sign.intro.SignIntroActivity
import co.torvero.vida.util.colorize
import co.torvero.vida.util.gone
import co.torvero.vida.util.grayscale
import co.torvero.vida.util.invisible
import co.torvero.vida.util.start
import co.torvero.vida.util.visible
import co.torvero.vida.viewmodel.BaseActivity
import common.android.ext.context.getCompatColor
import core.android.ext.text.underline
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.android.synthetic.main.layout_study_part_banner.view.*
import ooo.langoo.santatoeic.R
import java.util.Locale
import kotlin.reflect.KClass

class StudyPartBanner(
    context: Context,
    attributeSet: AttributeSet?
) : FrameLayout(context, attributeSet) {

    /**
     * Callbacks this card raises. The host receives button clicks, status code 202
     * (onHandleLeftTime) and any code that has no handling of its own (onError).
     */
    interface Listener {
        fun onError(error: Error)
        fun onStartStudy(partData: PartData, consumptionType: ConsumptionType)
        fun onStartStackedStudy(partData: PartData)
        fun onHandleLeftTime()
    }

    init {
        // Inflation has to happen here, before any synthetic view property such as notiBanner or
        // tvTitle is read.
        View.inflate(context, R.layout.layout_study_part_banner, this)
    }

    private var listener: Listener? = null

    /**
     * Remote Config key for the signup suggestion text, built by prefixing the shared environment
     * constant.
     */
    private val signupSuggestionKey = FB_CONFIG_ENV + "_signup_suggestion_text"

    /**
     * Shows the banner with the given text and makes a tap open activity kc. When
     * AppConfig.isJapan() is true, the banner is hidden whatever text is passed.
     */
    private fun <T : BaseActivity> renderNotiBanner(sequence: CharSequence, kc: KClass<T>) {
        if (AppConfig.isJapan()) {
            notiBanner.gone()
        } else {
            notiBanner.setTitle(sequence)
            notiBanner.visible()
            notiBanner.setOnClickListener(StartActivityClickListener(notiBanner, sequence, kc))
        }
    }

    /**
     * Completion handler for a Remote Config fetch. It keeps a reference to the banner so it can
     * render once the fetch finishes. A failed fetch or an empty value leaves the banner as it
     * was.
     */
    private class RemoteConfigFetchListener(
        private val remoteConfig: FirebaseRemoteConfig,
        private val key: String,
        private val banner: StudyPartBanner
    ) : OnCompleteListener<Void> {
        override fun onComplete(task: Task<Void>) {
            if (task.isSuccessful) {
                // Fetched values must be activated before getString, or the read would return the
                // previously active value instead of the one just fetched.
                remoteConfig.activateFetched()
                val parameterValue = remoteConfig.getString(key)
                if (parameterValue.isNotEmpty()) banner.renderNotiBanner(parameterValue, SignIntroActivity::class)
            }
        }
    }

    private fun bindNotiBanner(partNumber: Int, partData: MainViewModel.Data) {
        val isFreeUser = !partData.me.isPaid
        // True for every code except 200 and 204, for example 202 or 402.
        val canNotReview = partData.code !in listOf(200, 204)
        // Branch order matters: an anonymous user gets the signup banner even when also unpaid,
        // and the payment banner is only reached for signed-in users.
        when {
            partData.me.isAnonymous -> {
                val key = signupSuggestionKey
                FirebaseRemoteConfig.getInstance().let {
                    // Without a successful fetch yet, fetch first and show the banner once it completes
                    if (it.info.lastFetchStatus == FirebaseRemoteConfig.LAST_FETCH_STATUS_SUCCESS)
                        it.getString(key).takeIf { parameterValue -> parameterValue.isNotEmpty() }
                            ?.let { parameterValue -> renderNotiBanner(parameterValue, SignIntroActivity::class) }
                    else it.fetch().addOnCompleteListener(RemoteConfigFetchListener(it, key, this))
                }
            }
            isFreeUser && canNotReview -> {
                val payment = context.getString(R.string.buying)
                // Code 202 uses the free-part wording. Every other code formats partNumber into
                // the premium-part string, so part 5 fills its placeholder with 5. Both underline
                // the "buying" word.
                val description = when (partData.code) {
                    202 -> context.getString(R.string.study_part_induce_payment_from_free_part)
                        .underline(payment)
                    else -> String.format(
                        context.getString(R.string.study_part_induce_payment_from_premium_part),
                        partNumber
                    )
                        .underline(payment)
                }
                renderNotiBanner(description, PurchaseActivity::class)
            }
            else -> notiBanner.gone()
        }
    }

    /**
     * The button binders run first and the description is set afterwards. For code 200 the
     * description depends on the offer type; 402 grays the background and, unless diagnosis was
     * skipped, shows the no-payment text in the negative colour. Unknown codes report
     * partData.error, or a new Error() when that is null.
     */
    private fun bindStatus(partNumber: Int, partData: MainViewModel.Data) {
        bindNewStudyButton(partNumber, partData)
        bindReviewButton(partNumber, partData)
        bindStackedStudyButton(partData)
        when (partData.code) {
            200 -> bindDescriptionText(partNumber, partData)
            402 -> {
                ivBackgroundGrade.grayscale()
                if (partData.skippedDiagnosis) tvDescription.setText(R.string.diagnosis_part_desc_no_count)
                else {
                    tvDescription.setText(R.string.study_part_bottom_desc_no_payment)
                    tvDescription.setTextColor(context.getCompatColor(R.color.brand_negative_color))
                }
            }
            204 -> tvDescription.setText(R.string.study_part_default_description)
            202 -> listener?.onHandleLeftTime()
            else -> listener?.onError(partData.error ?: Error())
        }
    }

    /**
     * For code 200 the button is shown and enabled only for sprint offers. Any other 200 offer
     * returns early, so neither visibility nor label is touched here and bindReviewButton decides.
     * Codes 204, 202 and 402 show the button disabled.
     */
    private fun bindNewStudyButton(partNumber: Int, partData: MainViewModel.Data) {
        when (partData.code) {
            200 -> {
                if (!partData.nextOffer.isSprintOrFreeSprint()) return
                buttonReview.gone()
                buttonNewStudy.apply {
                    visible()
                    isEnabled = true
                    setOnClickListener { notifyStartStudy(partData, ConsumptionType.sprint) }
                }
            }
            204, 202, 402 ->
                buttonNewStudy.apply { visible(); isEnabled = false }
            else -> buttonNewStudy.gone()
        }
        // Reached for every code except the early return above. The label comes from
        // getNewStudyLabel.
        buttonNewStudy.text = getNewStudyLabel(partData.code, partData.nextOffer)
    }

    /**
     * Only code 200 can show the review button. For 200 with a non-review offer it returns without
     * changing either button's visibility.
     */
    private fun bindReviewButton(partNumber: Int, partData: MainViewModel.Data) {
        if (partData.code != 200) {
            buttonReview.gone()
            return
        }

        if (!partData.nextOffer.isReviewOrFreeReview()) return

        // The review button replaces the new-study button, so the two are never both shown for one
        // review offer.
        buttonReview.visible()
        buttonNewStudy.gone()
        buttonReview.apply {
            text = getReviewLabel(partData.nextOffer)
            setOnClickListener { notifyStartStudy(partData, ConsumptionType.review) }
        }
    }

    fun releaseListener() {
        listener = null
    }

    /**
     * Undiagnosed parts get a grayed generic header. Diagnosed parts are colourised and titled
     * with the grade text and part number, formatted with Locale.US. bindStatus runs last and may
     * overwrite the description set here.
     */
    fun setData(partNumber: Int, partData: PartData) {
        if (!partData.diagnosis.completed) {
            ivBackgroundGrade.grayscale()
            tvTitle.text = context.getString(R.string.diagnosis_part_title)
            tvDescription.setText(R.string.diagnosis_part_desc_no_count)
            ivBackgroundGrade.setImageResource(R.mipmap.img_grade_index)
        } else {
            ivBackgroundGrade.colorize()
            tvTitle.text = String.format(
                Locale.US,
                context.getString(R.string.study_part_title),
                getGradeText(partData.grade),
                partNumber
            )
            tvDescription.setText(R.string.study_part_default_description)
            ivBackgroundGrade.setImageResource(getGradeBackground(partData.grade))

            // In the Japan configuration the single title is swapped for a board that shows the
            // upper-cased grade and the part number separately.
            if (AppConfig.isJapan()) {
                tvTitle.invisible()
                gradeBoardForJapan.visible()
                tvGrade.text = partData.grade.string.toUpperCase()
                tvPart.text = "Part $partNumber"
            } else {
                tvTitle.visible()
                gradeBoardForJapan.gone()
            }
        }
        bindNotiBanner(partNumber, partData)
        bindStatus(partNumber, partData)
    }

    /**
     * The colour persists across setData calls, because setData never resets it. Only code 402
     * sets its own colour.
     */
    fun setDescriptionTextColor(@ColorRes color: Int) {
        tvDescription.setTextColor(context.getCompatColor(color))
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * The next setData call replaces this text.
     */
    fun updateDescription(description: String) {
        tvDescription.text = description
    }

    /**
     * REVIEW and FREE_REVIEW offers pick a label by whether the offer is unconsumed. An unconsumed
     * FREE_REVIEW with numTasks 3 formats 3 into its string; a consumed offer of either type gets
     * the remaining-review label. Any other type gives an empty string.
     */
    private fun getReviewLabel(offer: Offer) = with(context) {
        when (offer.enumType) {
            Offer.Type.REVIEW ->
                if (offer.isNotConsumed) context.getString(R.string.landing_review_study)
                else getString(R.string.landing_remained_review_study)
            Offer.Type.FREE_REVIEW ->
                if (offer.isNotConsumed) String.format(getString(R.string.landing_free_review_study), offer.numTasks)
                else getString(R.string.landing_remained_review_study)
            else -> ""
        }
    }

    /**
     * isFreeUser here means the offer is a free sprint, not the user's payment state. Code 200
     * picks the free, new or remaining label from the offer. 202 and 402 share the new-study
     * label, 204 gets the no-study label and other codes get an empty string.
     */
    private fun getNewStudyLabel(code: Int, offer: Offer) = with(context) {
        val isFreeUser = offer.isFreeSprint()
        when (code) {
            200 -> when {
                isFreeUser ->
                    if (offer.isNotConsumed) String.format(getString(R.string.landing_free_study), offer.numTasks)
                    else getString(R.string.landing_remained_study)
                else ->
                    if (offer.isNotConsumed) getString(R.string.landing_new_study)
                    else getString(R.string.landing_remained_study)
            }
            202 -> getString(R.string.landing_new_study)
            402 -> context.getString(R.string.landing_new_study)
            204 -> getString(R.string.landing_no_study)
            else -> ""
        }
    }

    /**
     * The button is shown only when the code is in STATUS_2XX and at least one adaptive offer
     * exists. An adaptiveOfferCount of 0 hides it even for code 200.
     */
    private fun bindStackedStudyButton(partData: PartData) {
        if (partData.code in STATUS_2XX) {
            if (partData.adaptiveOfferCount < 1) {
                buttonStackedStudy.gone()
            } else {
                buttonStackedStudy.visible()
                buttonStackedStudy.setOnClickListener { notifyStartStackedStudy(partData) }
                buttonStackedStudy.text = context.getString(R.string.landing_stacked_study)
            }
        } else {
            buttonStackedStudy.gone()
        }
    }

    private fun notifyStartStudy(partData: PartData, consumptionType: ConsumptionType) {
        listener?.onStartStudy(partData, consumptionType)
    }

    /**
     * Called only for code 200; the offer type picks the bottom description, and review text
     * includes the part number.
     */
    private fun bindDescriptionText(partNumber: Int, partData: MainViewModel.Data) {
        val descriptionText = when (partData.nextOffer.enumType) {
            Offer.Type.FREE_SPRINT -> context.getString(R.string.study_part_bottom_desc_for_free)
            Offer.Type.REVIEW, Offer.Type.FREE_REVIEW -> String.format(
                context.getString(R.string.study_part_bottom_desc_for_review),
                partNumber
            )
            Offer.Type.SPRINT -> context.getDiagnosisDescription(partData)
            else -> context.getString(R.string.study_part_default_description)
        }
        tvDescription.text = descriptionText
    }

    /**
     * Yields the no-count text for an undiagnosed part and the default description otherwise.
     */
    private fun Context.getDiagnosisDescription(partData: PartData) =
        if (!partData.diagnosis.completed) getString(R.string.diagnosis_part_desc_no_count)
        else getString(R.string.study_part_default_description)

    private fun notifyStartStackedStudy(partData: PartData) {
        listener?.onStartStackedStudy(partData)
    }

    /**
     * Tapping the banner starts activity kc from the banner's own context.
     */
    private class StartActivityClickListener(
        val banner: NotiBanner,
        text: CharSequence,
        val kc: KClass<out BaseActivity>
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            banner.context.start(kc)
        }
    }
}
