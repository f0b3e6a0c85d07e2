/*
 * Shows a tutor message bubble next to an animated assistant button and animates that button
 * between hidden, minimized and expanded states. The build methods read a Trigger, inflate card
 * layouts and append them to the viewMessages container. buildActions binds three fixed buttons to
 * the trigger's actions, and showMessage then reveals the frame, arrow and dim overlay and applies
 * the icon state and theme. buildHeader empties both message containers before adding its card, so
 * it has to run before the other build methods. hideMessage minimizes the button, hides the bubble
 * and empties the containers again. The minimized flag is shared by show, minimize and maximize,
 * and it is kept across instance-state save and restore.
 */
package co.torvero.vida.tutor

import android.animation.Animator
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Parcelable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.graphics.drawable.DrawableCompat
import common.android.ext.animation.doOnRepeat
import common.android.ext.context.getCompatColor
import co.torvero.vida.analytics.TickingTimer
import co.torvero.vida.analytics.getCurrentTimeMillis
import co.torvero.vida.analytics.getGradeData
import co.torvero.vida.analytics.lottieCompositionFromFileSync
import co.torvero.vida.model.trigger.v2.CustomData
import co.torvero.vida.model.trigger.v2.SprintEndData
import co.torvero.vida.model.trigger.v2.Trigger
import co.torvero.vida.util.find
import co.torvero.vida.util.getGray800
import co.torvero.vida.util.getMediumAnimTime
import co.torvero.vida.util.getNoAnimTime
import co.torvero.vida.util.getShortAnimTime
import co.torvero.vida.util.getVisible
import co.torvero.vida.util.gone
import co.torvero.vida.util.invisible
import co.torvero.vida.util.setLayoutParams
import co.torvero.vida.util.setOrHideText
import co.torvero.vida.util.toDp
import co.torvero.vida.util.toggleVisibility
import co.torvero.vida.util.visible
import co.torvero.vida.view.widget.TorveroProgressBar
import co.torvero.vida.view.widget.VerticalGroupBarView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.google.android.flexbox.FlexboxLayout
import ooo.langoo.santatoeic.R

class TutorView2(context: Context, val attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    /**
     * Read and written by show, minimize, maximize and the saved-state methods; it is set before
     * each animation starts, so repeated calls during an animation return null instead of
     * restarting it.
     */
    private var minimized = false

    private val hiddenScale = 0f
    private val expandedScale = 1f
    private val minimizedScale = .8f
    /**
     * A 12dp downward offset converted to pixels once at construction; minimize and a minimized
     * show move btnAi by this amount, and maximize moves it back to 0.
     */
    private val minimizedTranslationY = 12f.toDp(context).toFloat()

    /**
     * Holds the timer started by the most recent startCountdown so a button click can stop it
     * through cancelCountdown.
     */
    private var countdownTimer: TickingTimer? = null

    /**
     * The no-argument Handler binds to the looper of the thread that first reads this property;
     * showMessage uses it to post the delayed scroll.
     */
    internal val handler by lazy {
        Handler()
    }

    init {
        // The layout is inflated into this view at construction, so the R.id lookups resolve
        // from any method.
        inflate(context, R.layout.tutor_view_main_v2, this)
    }

    private val inflater by lazy {
        LayoutInflater.from(context)!!
    }

    /**
     * Hides all three buttons first, so only buttons for this trigger's actions reappear, then
     * routes each action type to btnNegative, btnPositive or btnSkip. When two actions map to the
     * same button, the later one overwrites its text and click listener. Example: [CANCEL,
     * START_SPRINT] shows btnNegative and btnPositive and gives a result of size 2. An empty
     * action list returns early and hides only buttonsBox, leaving viewShadow and the buttons as
     * they were.
     */
    fun buildActions(trigger: Trigger, consume: ((trigger: Trigger, action: Trigger.Action) -> Unit)? = null) = this.apply {
        val actions = trigger.actions
        if (actions.isEmpty()) {
            findViewById<LinearLayout>(R.id.buttonsBox).gone()
            return@apply
        }

        findViewById<AppCompatButton>(R.id.btnPositive).gone()
        findViewById<AppCompatButton>(R.id.btnNegative).gone()
        findViewById<AppCompatButton>(R.id.btnSkip).gone()

        // bindButton returns Unit, which is non-null, so each recognised action keeps one entry
        // and each unrecognised type is dropped; the box and shadow are shown only when at least
        // one action matched.
        actions.mapNotNull { action ->
            when (action.enumType) {
                Trigger.Action.Type.START_DIAGNOSIS,
                Trigger.Action.Type.START_SPRINT_WITHOUT_DIAGNOSIS,
                Trigger.Action.Type.CANCEL -> {
                    val button = findViewById<AppCompatButton>(R.id.btnNegative)
                    bindButton(button, action, trigger, consume)
                }
                Trigger.Action.Type.START_ADAPTIVE_OFFER,
                Trigger.Action.Type.MOVE_CONTEXT,
                Trigger.Action.Type.START_SPRINT,
                Trigger.Action.Type.SHOW_URL,
                Trigger.Action.Type.SHOW_URL_WITH_BUTTON,
                Trigger.Action.Type.UPDATE_USER_LEVEL,
                Trigger.Action.Type.UPDATE_LEARNING_CURATION,
                Trigger.Action.Type.URI,
                Trigger.Action.Type.OPEN_LINK -> {
                    val button = findViewById<AppCompatButton>(R.id.btnPositive)
                    bindButton(button, action, trigger, consume)
                }
                Trigger.Action.Type.GO_TO_SIGN_INTRO -> {
                    val button = findViewById<AppCompatButton>(R.id.btnSkip)
                    bindButton(button, action, trigger, consume)
                }
                else -> null
            }
        }.also { result ->
            findViewById<LinearLayout>(R.id.buttonsBox).toggleVisibility(result.isNotEmpty())
            findViewById<View>(R.id.viewShadow).toggleVisibility(result.isNotEmpty())
        }
    }

    /**
     * Does nothing when no countdown has been started.
     */
    private fun cancelCountdown() {
        countdownTimer?.cancel()
    }

    private fun createAnimListener(view: View) = ShowAnimatorListener(view)

    private fun createHideListener(view: View) = HideAnimatorListener(view)

    /**
     * Does nothing when the trigger has no adaptive offer data. Otherwise it fills the label and
     * lecture names and adds the card to viewMessages.
     */
    fun buildAdaptiveOffer(trigger: Trigger): TutorView2 = this.apply {
        trigger.dataForAdaptiveOffer?.also {
            val recentQuestionFieldIds = arrayOf(
                R.id.tvRecentQuestionTitle1 to R.id.tvRecentQuestionResult1,
                R.id.tvRecentQuestionTitle2 to R.id.tvRecentQuestionResult2,
                R.id.tvRecentQuestionTitle3 to R.id.tvRecentQuestionResult3
            )

            // Inflating with the container as parent but attachToRoot false gives the card the
            // container's layout params without attaching it; addView at the end attaches it.
            val view = inflater.inflate(R.layout.tutor_view_adaptive_offer, findViewById<LinearLayout>(R.id.viewMessages), false)

            view.find<TextView>(R.id.tvLabelName)?.run {
                text = it.labelName
            }
            view.find<TextView>(R.id.tvLectureName)?.run {
                text = it.lectureName
            }
            val parent = view as? LinearLayout
            val recentQuestionsLayout = view.find<LinearLayout>(R.id.viewRecentQuestions)

            // When the root is not a LinearLayout or the recent-questions section is absent, the
            // section is left untouched.
            if (parent != null && recentQuestionsLayout != null) {
                // The three id pairs are fixed, so the section is filled only for exactly three
                // entries; any other count removes it, which also keeps index from going past
                // recentQuestionFieldIds.
                if (3 != it.recentQuestions.size) {
                    parent.removeView(recentQuestionsLayout)
                } else {
                    it.recentQuestions.forEachIndexed { index, entry ->
                        val (titleId, resultId) = recentQuestionFieldIds[index]

                        view.find<TextView>(titleId)?.run {
                            text = String.format(context.getString(R.string.question_card_title), entry.questionCount)
                        }

                        view.find<TextView>(resultId)?.run {
                            setText(
                                if (entry.correct) {
                                    R.string.correct_answer
                                } else {
                                    R.string.wrong_answer
                                }
                            )
                        }
                    }
                }
            }

            findViewById<LinearLayout>(R.id.viewMessages).addView(view)
        }
    }

    /**
     * Builds a two-sided comparison card with a title and four side texts; buildChangedScore and
     * buildSprintEnd both use it. Only the title is set directly, and each side text goes through
     * setOrHideText.
     */
    fun buildAtoB(title: String, leftTitle: String, leftSubtitle: String, rightTitle: String, rightSubtitle: String) =
        this.apply {
            val view = inflater.inflate(R.layout.tutor_view_a_to_b, findViewById<LinearLayout>(R.id.viewMessages), false)

            view.find<TextView>(R.id.tvTitle)?.run {
                text = title
            }

            view.find<TextView>(R.id.tvLeftTitle)?.run {
                setOrHideText(leftTitle)
            }

            view.find<TextView>(R.id.tvLeftSubtitle)?.run {
                setOrHideText(leftSubtitle)
            }

            view.find<TextView>(R.id.tvRightTitle)?.run {
                setOrHideText(rightTitle)
            }

            view.find<TextView>(R.id.tvRightSubtitle)?.run {
                setOrHideText(rightSubtitle)
            }

            findViewById<LinearLayout>(R.id.viewMessages).addView(view)
        }

    /**
     * Adds nothing unless both scores are present. diff is current minus previous: 750 against 700
     * gives 50 with the increase string, and 650 against 700 gives -50, negated to 50, with the
     * decrease string. Previous goes on the left and current on the right.
     */
    fun buildChangedScore(trigger: Trigger) = this.apply {
        trigger.customData?.run {
            val first = currentScore
            val second = previousScore

            if (null != first && null != second) {
                val diff = first - second
                val title = when {
                    diff > 0 -> {
                        String.format(context.getString(R.string.tutor_changed_score_title_inc), diff)
                    }
                    diff < 0 -> {
                        String.format(context.getString(R.string.tutor_changed_score_title_dec), -diff)
                    }
                    else -> {
                        context.getString(R.string.tutor_changed_score_title_retain)
                    }
                }
                buildAtoB(
                    title,
                    second.toString(),
                    context.getString(R.string.tutor_changed_score_prev_score),
                    first.toString(),
                    context.getString(R.string.tutor_changed_score_curr_score)
                )
            }
        }
    }

    /**
     * The binder underlines the coupon code in the inflated card and returns the same view, which
     * is then appended to viewMessages.
     */
    fun buildCoupon(trigger: Trigger) = this.apply {
        trigger.customData?.run {
            val code = couponCode
            if (null != code) {
                CouponTextBinder(code)(inflater.inflate(R.layout.tutor_view_coupon_text, findViewById<LinearLayout>(R.id.viewMessages), false))
                    .also {
                        findViewById<LinearLayout>(R.id.viewMessages).addView(it)
                    }
            }
        }
    }

    /**
     * Adds a bar chart of grades and an optional weak-part summary. Nothing is added when the
     * grade list is null or empty.
     */
    fun buildGrades(trigger: Trigger) = this.apply {
        trigger.customData?.run {
            val grades = grades
            if (null != grades && grades.isNotEmpty()) {
                // Each bar's max is the size of the grade table, and its value is the 1-based
                // position of the grade string in that table; a string not in the table gives -1 +
                // 1 = 0.
                val maxGrade = getGradeData().size
                // Bars come out in part order, and grades with equal parts keep their input order
                // because sortedWith is stable.
                val sortedGrades = grades.sortedWith(GradeComparator())
                val partGrades = sortedGrades.filter {
                    null != it.part
                }
                // The first part-bearing grade whose part equals weaknessPart supplies the two
                // subtitles; when none matches, both subtitles receive null.
                val weakPartGrade = partGrades.find {
                    weaknessPart == it.part
                }
                val rawBars = sortedGrades.map {
                    VerticalGroupBarView.Item(
                        it.string,
                        maxGrade,
                        getGradeData().indexOf(it.string) + 1,
                        "P".plus(it.part)
                    )
                }
                // rawBars is non-empty here, so maxBy and minBy find an item; the 0 fallbacks only
                // satisfy the nullable return type.
                val maxValue = rawBars.maxBy {
                    it.value
                }?.value ?: 0
                val minValue = rawBars.minBy {
                    it.value
                }?.value ?: 0
                val view = inflater.inflate(R.layout.tutor_view_grades, findViewById<LinearLayout>(R.id.viewMessages), false)
                // Every bar's color is chosen inside colorBar from the overall max and min.
                // Example: values 3, 7 and 5 give 7 the positive color, 3 the negative color and 5
                // gray.
                rawBars.map {
                    when (it.value) {
                        maxValue -> {
                            colorBar(it, maxValue, minValue)
                        }
                        minValue -> {
                            colorBar(it, maxValue, minValue)
                        }
                        else -> {
                            colorBar(it, maxValue, minValue)
                        }
                    }
                }.map {
                    createBarItem(it)
                }.forEach {
                    view.findViewById<FlexboxLayout>(R.id.flexBox).addView(it)
                }

                val (leftSubtitle, rightSubtitle) =
                    if (null != weakPartGrade) {
                        val first = String.format(view.context.getString(R.string.tutor_grades_left_text), weakPartGrade.part)
                        val second = String.format(view.context.getString(R.string.tutor_grades_right_text), weakPartGrade.string)

                        Pair(first, second)
                    } else {
                        Pair(null, null)
                    }

                view.find<TextView>(R.id.tvLeftSubtitle)?.apply {
                    setOrHideText(leftSubtitle)
                }

                view.find<TextView>(R.id.tvRightSubtitle)?.apply {
                    setOrHideText(rightSubtitle)
                }

                findViewById<LinearLayout>(R.id.viewMessages).addView(view)
            }
        }
    }

    /**
     * An empty title returns early and leaves any existing content in place. Otherwise both
     * containers are cleared, so the header becomes child 0, which is the child whose tvTitle
     * applyTheme recolors.
     */
    fun buildHeader(trigger: Trigger) = this.apply {
        if (trigger.title.isEmpty()) {
            return@apply
        }
        val view = inflater.inflate(R.layout.tutor_view_header, findViewById<LinearLayout>(R.id.viewMessages), false)

        bindTrigger(view, trigger)

        findViewById<LinearLayout>(R.id.viewMessages).removeAllViews()
        findViewById<LinearLayout>(R.id.viewAnimatedMessages).removeAllViews()

        findViewById<LinearLayout>(R.id.viewMessages).addView(view)
    }

    /**
     * The Lottie path and the description are each applied only when non-empty, so the layout's
     * own defaults remain otherwise. The card is added even when both are empty.
     */
    fun buildLottieAnimation(trigger: Trigger) = this.apply {
        trigger.customData?.run {
            animation?.also {
                val view = inflater.inflate(R.layout.tutor_view_lottie, findViewById<LinearLayout>(R.id.viewMessages), false)

                if (it.lottiePath.isNotEmpty()) {
                    view.find<LottieAnimationView>(R.id.lottie)?.run {
                        setAnimation(it.lottiePath)
                        playAnimation()
                    }
                }

                if (it.botDesc.isNotEmpty()) {
                    view.find<TextView>(R.id.tvDesc)?.run {
                        text = it.botDesc
                    }
                }

                findViewById<LinearLayout>(R.id.viewMessages).addView(view)
            }
        }
    }

    /**
     * Full sprint-end data takes precedence. The return from apply skips the simple data even when
     * both are present.
     */
    fun buildSprintEnd(trigger: Trigger) = this.apply {
        trigger.dataForSprintEnd?.also {
            val title = when {
                // When prevGrade compares greater than currGrade, the tutor_grade_inc string is
                // chosen; when it compares less, tutor_grade_dec is chosen.
                it.prevGrade.compareTo(it.currGrade) > 0 -> {
                    context.getString(R.string.tutor_grade_inc)
                }
                it.prevGrade.compareTo(it.currGrade) < 0 -> {
                    context.getString(R.string.tutor_grade_dec)
                }
                else -> {
                    context.getString(R.string.tutor_grade_retain)
                }
            }
            buildAtoB(
                title,
                it.prevGrade.string,
                context.getString(R.string.tutor_prev_grade),
                it.currGrade.string,
                context.getString(R.string.tutor_curr_grade)
            ).buildSprintResult(it, false)

            return@apply
        }

        trigger.dataForSprintEndSimple?.also {
            buildSprintResult(it, true)
        }
    }

    /**
     * Adds nothing unless both scores are present. The same unit string is formatted for both the
     * estimated and the target score.
     */
    fun buildSuccessfulScore(trigger: Trigger) = this.apply {
        trigger.customData?.run {
            val estimatedScore = estimatedScore
            val targetScore = targetScore
            if (null != estimatedScore && null != targetScore) {
                val view = inflater.inflate(R.layout.tutor_view_successful_score, findViewById<LinearLayout>(R.id.viewMessages), false)

                val estimatedScoreText = view.context.getString(R.string.tutor_successful_score_unit).format(estimatedScore)

                view.find<TextView>(R.id.tvEstimatedScoreInCircle)?.run {
                    text = estimatedScoreText
                }

                view.find<TextView>(R.id.tvEstimatedScore)?.run {
                    text = estimatedScoreText
                }

                view.find<TextView>(R.id.tvTargetScore)?.run {
                    text = view.context.getString(R.string.tutor_successful_score_unit).format(targetScore)
                }

                findViewById<LinearLayout>(R.id.viewMessages).addView(view)
                // applyTheme runs later in showMessage; the light theme hides ivBackground again,
                // and the dark theme shows it with its own image.
                findViewById<AppCompatImageView>(R.id.ivBackground).visible()
            }
        }
    }

    /**
     * Plays the first composition and, on each repeat of btnAiNormal, loads the next path.
     * Example: for [a, b], a plays first, the first repeat switches to b, and the second repeat
     * reaches index 2, where getOrNull gives null and the current composition is left as is. Every
     * call registers another repeat callback with its own index.
     */
    fun changeAiAnim(paths: List<String>) {
        if (paths.isEmpty()) {
            return
        }
        var currentIndex = 0

        findViewById<LottieAnimationView>(R.id.btnAiNormal).doOnRepeat {
            currentIndex++
            paths.getOrNull(currentIndex)?.run {
                loadComposition(this)
            }?.run {
                findViewById<LottieAnimationView>(R.id.btnAiNormal).setComposition(this)
                findViewById<LottieAnimationView>(R.id.btnAiNormal).playAnimation()
            }
        }
        // A path whose loading raises NoSuchElementException gives null through loadComposition,
        // so nothing is started for it.
        loadComposition(paths[0])?.run {
            findViewById<LottieAnimationView>(R.id.btnAiNormal).setComposition(this)
            findViewById<LottieAnimationView>(R.id.btnAiNormal).playAnimation()
        }
    }

    /**
     * Only the animation for the requested state plays, and the other two are paused. btnAi shows
     * child 0 for DEFAULT and child 1 otherwise, and btnSubAi picks child 0 for HARDWORKING and
     * child 1 for LOADING and COMPLETE_DIAGNOSIS.
     */
    fun changeAiButton(status: Trigger.IconStatus) {
        when (status) {
            Trigger.IconStatus.DEFAULT -> {
                findViewById<LottieAnimationView>(R.id.btnAiNormal).playAnimation()
                findViewById<ViewSwitcher>(R.id.btnAi).apply {
                    if (0 != displayedChild) {
                        displayedChild = 0
                    }
                }
                findViewById<LottieAnimationView>(R.id.btnAiHardworking).pauseAnimation()
                findViewById<LottieAnimationView>(R.id.btnAiLoading).pauseAnimation()
            }
            Trigger.IconStatus.HARDWORKING -> {
                findViewById<LottieAnimationView>(R.id.btnAiHardworking).playAnimation()
                findViewById<ViewSwitcher>(R.id.btnAi).apply {
                    // btnSubAi is changed only when btnAi moves to child 1 here; when btnAi
                    // already shows child 1, btnSubAi keeps its current child.
                    if (1 != displayedChild) {
                        displayedChild = 1
                        this@TutorView2.findViewById<ViewSwitcher>(R.id.btnSubAi).apply {
                            if (0 != displayedChild) {
                                displayedChild = 0
                            }
                        }
                    }
                }
                findViewById<LottieAnimationView>(R.id.btnAiNormal).pauseAnimation()
                findViewById<LottieAnimationView>(R.id.btnAiLoading).pauseAnimation()
            }
            Trigger.IconStatus.LOADING,
            Trigger.IconStatus.COMPLETE_DIAGNOSIS -> {
                when (status) {
                    Trigger.IconStatus.COMPLETE_DIAGNOSIS -> {
                        // The step5 asset stays set on btnAiLoading after this, so later LOADING
                        // states play it too.
                        findViewById<LottieAnimationView>(R.id.btnAiLoading).setAnimation("lottie/step5.json")
                    }
                    else -> Unit
                }
                findViewById<LottieAnimationView>(R.id.btnAiLoading).playAnimation()
                findViewById<ViewSwitcher>(R.id.btnAi).apply {
                    if (1 != displayedChild) {
                        displayedChild = 1
                        this@TutorView2.findViewById<ViewSwitcher>(R.id.btnSubAi).apply {
                            if (1 != displayedChild) {
                                displayedChild = 1
                            }
                        }
                    }
                }
                findViewById<LottieAnimationView>(R.id.btnAiNormal).pauseAnimation()
                findViewById<LottieAnimationView>(R.id.btnAiHardworking).pauseAnimation()
            }
            else -> Unit
        }
    }

    /**
     * Unlike loadComposition, nothing is caught here. A null composition leaves the current one
     * playing.
     */
    fun changeNormalAnimation(path: String) {
        lottieCompositionFromFileSync(context, path)?.run {
            findViewById<LottieAnimationView>(R.id.btnAiNormal).setComposition(this)
            findViewById<LottieAnimationView>(R.id.btnAiNormal).playAnimation()
        }
    }

    /**
     * Derived from the visibility of the message frame rather than a separate flag; hideMessage
     * makes the frame invisible right away.
     */
    val showingMessage: Boolean
        get() = findViewById<CardView>(R.id.viewMessagesFrame).getVisible()

    /**
     * Returns null when btnAi is not visible. Otherwise it hides the message and scales btnAi to
     * 0, and the hide listener makes btnAi invisible on end or cancel, so a later show passes its
     * visibility check.
     */
    fun hide(anim: Boolean = false) = findViewById<ViewSwitcher>(R.id.btnAi).run {
        if (getVisible()) {
            hideMessage(anim)
            animate()
                .scaleX(hiddenScale)
                .scaleY(hiddenScale)
                .setDuration(resolveDuration(anim, context.getShortAnimTime()))
                .setListener(createHideListener(findViewById(R.id.btnAi)))
                .start()
        } else {
            null
        }
    }

    /**
     * The minimize start delay equals the short animation time, and minimize does nothing when the
     * button is already minimized. The frame and arrow become invisible at once, while the dim
     * layer fades and is made invisible by its listener. Resetting the icon and clearing both
     * containers means the next build starts from an empty bubble.
     */
    fun hideMessage(anim: Boolean = true) {
        minimize(anim, context.getShortAnimTime())

        makeInvisible(findViewById<CardView>(R.id.viewMessagesFrame))
        makeInvisible(findViewById<AppCompatImageView>(R.id.ivBalloonArrow))
        findViewById<View>(R.id.viewDim).animate()
            .alpha(0f)
            .setListener(createHideListener(findViewById(R.id.viewDim)))
            .start()

        changeAiButton(Trigger.IconStatus.DEFAULT)
        findViewById<LinearLayout>(R.id.viewMessages).removeAllViews()
        findViewById<LinearLayout>(R.id.viewAnimatedMessages).removeAllViews()
    }

    /**
     * Returns null when the button is already expanded; otherwise it scales btnAi back to 1 and
     * removes the vertical offset.
     */
    fun maximize(anim: Boolean = true) = if (minimized) {
        minimized = false

        findViewById<ViewSwitcher>(R.id.btnAi)
            .animate()
            .scaleX(expandedScale)
            .scaleY(expandedScale)
            .translationY(0f)
            .setDuration(resolveDuration(anim, context.getShortAnimTime()))
            .setListener(createAnimListener(findViewById(R.id.btnAi)))
            .start()
    } else {
        null
    }

    /**
     * Returns null when the button is already minimized; otherwise it scales btnAi to 0.8 and
     * moves it down by minimizedTranslationY after startDelay.
     */
    fun minimize(anim: Boolean = true, startDelay: Long = 0) = if (!minimized) {
        minimized = true

        findViewById<ViewSwitcher>(R.id.btnAi)
            .animate()
            .scaleX(minimizedScale)
            .scaleY(minimizedScale)
            .translationY(minimizedTranslationY)
            .setStartDelay(startDelay)
            .setDuration(resolveDuration(anim, context.getShortAnimTime()))
            .setListener(createAnimListener(findViewById(R.id.btnAi)))
            .start()
    } else {
        null
    }

    /**
     * Drops the animator listeners on btnAiNormal before the view detaches.
     */
    override fun onDetachedFromWindow() {
        findViewById<LottieAnimationView>(R.id.btnAiNormal).removeAllAnimatorListeners()

        super.onDetachedFromWindow()
    }

    /**
     * The cast throws ClassCastException for any state not produced by onSaveInstanceState below.
     * Only the flag is restored, not the scale or translation.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        (state as MinimizedSavedState).run {
            super.onRestoreInstanceState(superState)
            this@TutorView2.minimized = this.minimized
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()

        return MinimizedSavedState(superState).also {
            it.minimized = minimized
        }
    }

    /**
     * Returns null when btnAi is already visible. Otherwise it starts from scale 0, sets the
     * minimized flag from mini, and grows btnAi to 0.8 or 1 after startDelay, with a default of
     * 300 ms. The show listener makes btnAi visible as the animation starts.
     */
    fun show(anim: Boolean = true, mini: Boolean = true, startDelay: Long = 300) = findViewById<ViewSwitcher>(R.id.btnAi).run {
        if (!getVisible()) {
            scaleX = hiddenScale
            scaleY = hiddenScale
            minimized = mini
            if (mini) translationY = minimizedTranslationY

            val scaleTarget = if (minimized) {
                minimizedScale
            } else {
                expandedScale
            }

            animate()
                .scaleX(scaleTarget)
                .scaleY(scaleTarget)
                .setStartDelay(startDelay)
                .setDuration(resolveDuration(anim, context.getShortAnimTime()))
                .setListener(createAnimListener(findViewById(R.id.btnAi)))
                .start()
        } else {
            null
        }
    }

    /**
     * Call this after the build methods, because it reads the container child counts and themes
     * child 0. With no content, the frame and arrow are gone and the dim layer is transparent,
     * although it still fades in. With content, the button expands and the frame and arrow
     * overshoot in after the medium animation delay over a 70% black dim.
     */
    fun showMessage(iconStatus: Trigger.IconStatus, dark: Boolean = false, anim: Boolean = true) {
        val startDelay = context.getMediumAnimTime()

        val normalChildrenCount = findViewById<LinearLayout>(R.id.viewMessages).childCount
        val animatedChildCount = findViewById<LinearLayout>(R.id.viewAnimatedMessages).childCount
        if (normalChildrenCount == 0 && animatedChildCount == 0) {
            findViewById<CardView>(R.id.viewMessagesFrame).gone()
            findViewById<AppCompatImageView>(R.id.ivBalloonArrow).gone()
            findViewById<View>(R.id.viewDim).setBackgroundColor(Color.TRANSPARENT)
        } else {
            maximize(anim)
            findViewById<CardView>(R.id.viewMessagesFrame).animateIn(anim, startDelay)
            findViewById<AppCompatImageView>(R.id.ivBalloonArrow).animateIn(anim, startDelay)
            findViewById<View>(R.id.viewDim).setBackgroundColor(context.getCompatColor(R.color.torvero_black_alpha_70))
        }
        // The start callback puts the dim layer at alpha 0 and makes it visible, so the fade to 1
        // begins from clear even after hideMessage left it invisible.
        findViewById<View>(R.id.viewDim).animate()
            .alpha(1f)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animator: Animator?) = Unit

                override fun onAnimationEnd(animator: Animator?) = Unit

                override fun onAnimationCancel(animator: Animator?) = Unit

                override fun onAnimationStart(animator: Animator?) {
                    findViewById<View>(R.id.viewDim).apply {
                        alpha = 0f
                        visible()
                    }
                }
            })
            .start()

        changeAiButton(iconStatus)
        applyTheme(dark)

        // Scrolls the message list to the top 300 ms later so a newly filled bubble opens at its
        // first card.
        handler.postDelayed({
            findViewById<ScrollView>(R.id.svMessages).smoothScrollTo(0, 0)
        }, 300)
    }

    /**
     * Maps NoSuchElementException from loading to null; any other exception propagates.
     */
    private fun loadComposition(path: String): LottieComposition? {
        return try {
            lottieCompositionFromFileSync(context, path)
        } catch (e: NoSuchElementException) {
            null
        }
    }

    /**
     * Counts down to limitedAtEpoch and writes each tick into the view. Example: a limit of
     * 1,000,000 and a current time of 940,000 give 60,000 ms. The tick callback formats hours,
     * minutes, seconds and milliseconds into contdown_in_milliseconds, and the finish callback
     * writes countdown_is_over. A null view still runs the timer without showing anything.
     */
    private fun startCountdown(view: TextView?, limitedAtEpoch: Long) {
        val diffMillis = limitedAtEpoch - getCurrentTimeMillis()
        val countdownTimer = TickingTimer(
            diffMillis,
            1,
            { (hours, minutes, seconds, milliseconds) ->
                view?.run {
                    setOrHideText(String.format(context.getString(R.string.contdown_in_milliseconds),
                    hours,
                    minutes,
                    seconds,
                    milliseconds))
                }
            },
            {
                view?.run {
                    text = context.getString(R.string.countdown_is_over)
                }
            }
        )

        countdownTimer.start()

        this@TutorView2.countdownTimer = countdownTimer
    }

    /**
     * On click, consume runs first, then the bubble is hidden and the countdown stopped. A later
     * bind on the same button replaces this listener.
     */
    private fun bindButton(button: Button, action: Trigger.Action, trigger: Trigger, consume: ((trigger: Trigger, action: Trigger.Action) -> Unit)?) {
        button.visible()
        button.text = action.name
        button.setOnClickListener {
            consume?.invoke(trigger, action)
            hideMessage()
            cancelCountdown()
        }
    }

    /**
     * A null view is ignored. When customData has limitedAtEpoch, the countdown writes into the
     * subtitle instead of trigger.message.
     */
    private fun bindTrigger(view: View?, trigger: Trigger) {
        if (null != view) {
            val tvTitle = view.find<TextView>(R.id.tvTitle)
            val tvSubtitle = view.find<TextView>(R.id.tvSubtitle)
            val limitedAtEpoch = trigger.customData?.limitedAtEpoch

            tvTitle?.run {
                text = trigger.title
            }

            if (null != limitedAtEpoch) {
                startCountdown(tvSubtitle, limitedAtEpoch)
            } else {
                tvSubtitle?.setOrHideText(trigger.message)
            }
        }
    }

    /**
     * Starts from alpha 0 and 80% scale and overshoots to full size after startDelay.
     */
    private fun View.animateIn(anim: Boolean, startDelay: Long) {
        alpha = 0f
        scaleX = .8f
        scaleY = .8f

        animate()
            .alpha(1f)
            .scaleX(1f)
            .scaleY(1f)
            .setStartDelay(startDelay)
            .setDuration(resolveDuration(anim, context.getShortAnimTime()))
            .setInterpolator(OvershootInterpolator())
            .setListener(createAnimListener(this))
            .start()
    }

    private fun makeInvisible(view: View) {
        view.invisible()
    }

    /**
     * Makes the view visible both on start and on cancel, so an interrupted show still leaves the
     * view shown.
     */
    private inner class ShowAnimatorListener(private val view: View) : Animator.AnimatorListener {
        override fun onAnimationRepeat(animator: Animator?) = Unit

        override fun onAnimationEnd(animator: Animator?) = Unit

        override fun onAnimationCancel(animator: Animator?) {
            view.visible()
        }

        override fun onAnimationStart(animator: Animator?) {
            view.visible()
        }
    }

    /**
     * Makes the view invisible on end and on cancel, so an interrupted hide does not leave a
     * zero-scale view marked visible.
     */
    private inner class HideAnimatorListener(private val view: View) : Animator.AnimatorListener {
        override fun onAnimationRepeat(animator: Animator?) = Unit

        override fun onAnimationEnd(animator: Animator?) {
            view.invisible()
        }

        override fun onAnimationCancel(animator: Animator?) {
            view.invisible()
        }

        override fun onAnimationStart(animator: Animator?) = Unit
    }

    /**
     * With anim false, getNoAnimTime is used instead of animTime.
     */
    private fun resolveDuration(anim: Boolean, animTime: Long) = if (anim) {
        animTime
    } else {
        context.getNoAnimTime()
    }

    /**
     * The max is checked first, so when every value is equal all bars get the positive color. The
     * colors are resource ids that createBarItem passes to the progress bar.
     */
    private fun colorBar(item: VerticalGroupBarView.Item, maxValue: Int, minValue: Int) = when (item.value) {
        maxValue -> {
            item.copy(color = R.color.brand_positive_color)
        }
        minValue -> {
            item.copy(color = R.color.brand_negative_color)
        }
        else -> {
            item.copy(color = R.color.torvero_gray_800)
        }
    }

    /**
     * Builds one chart column: the top text, a 120dp progress bar with the item's max, value and
     * color, and the bottom text. This view's attrs are passed to the progress bar.
     */
    private fun createBarItem(item: VerticalGroupBarView.Item) = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        setLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        addView(TextView(context).apply {
            text = item.topText
            textAlignment = TextView.TEXT_ALIGNMENT_CENTER
            textSize = 11f
        })
        addView(TorveroProgressBar(context, attrs, true, true)
            .setMax(item.max)
            .setValue(item.value)
            .setProgressTextColor(item.color)
            .setProgressColor(item.color)
            .setProgressBackgroundColor(R.color.torvero_gray_100)
            .apply {
                setLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 120f.toDp(context))
            }
        )
        addView(TextView(context).apply {
            text = item.bottomText
            textAlignment = TextView.TEXT_ALIGNMENT_CENTER
            textSize = 11f
            setTextColor(Color.BLACK)
        })
    }

    /**
     * The title shows totalCount, row 1 shows solvedQuestionCount and row 2 shows
     * addedUnnecessaryQuestionCount. Row 2 is hidden in simple mode.
     */
    private fun buildSprintResult(data: SprintEndData, simple: Boolean) = this.apply {
        val view = inflater.inflate(R.layout.tutor_view_sprint_result, findViewById<LinearLayout>(R.id.viewMessages), false)

        view.find<TextView>(R.id.tvTitle)?.apply {
            text = view.context.getString(R.string.tutor_sprint_result_title).format(data.totalCount)
        }
        view.find<TextView>(R.id.tvLeftSubtitle1)?.setText(R.string.tutor_sprint_result_subtitle1)
        view.find<TextView>(R.id.tvRightSubtitle1)?.apply {
            text = view.context.getString(R.string.tutor_sprint_result_unit).format(data.solvedQuestionCount)
        }
        view.find<TextView>(R.id.tvLeftSubtitle2)?.setText(R.string.tutor_sprint_result_subtitle2)
        view.find<TextView>(R.id.tvRightSubtitle2)?.apply {
            text = view.context.getString(R.string.tutor_sprint_result_unit).format(data.addedUnnecessaryQuestionCount)
        }
        view.find<View>(R.id.viewSubtitle2)?.apply {
            toggleVisibility(!simple)
        }

        findViewById<LinearLayout>(R.id.viewMessages).addView(view)
    }

    /**
     * Light mode uses a white card, a gray title on child 0, a gray negative button and a
     * white-tinted arrow, and it hides the background image. Dark mode reverses the card and
     * button colors, swaps the arrow image instead of tinting it, and shows img_goal. A later
     * light call tints whichever arrow image is then set.
     */
    private fun applyTheme(dark: Boolean) {
        when (dark) {
            false -> {
                findViewById<CardView>(R.id.viewMessagesFrame).setCardBackgroundColor(Color.WHITE)
                findViewById<LinearLayout>(R.id.viewMessages).getChildAt(0)?.run {
                    find<TextView>(R.id.tvTitle)?.apply {
                        setTextColor(context.getGray800())
                    }
                }
                findViewById<AppCompatButton>(R.id.btnNegative).apply {
                    setTextColor(Color.WHITE)
                    setBackgroundResource(R.drawable.torvero_round_corner_button_gray_800)
                }
                findViewById<ImageView>(R.id.ivBalloonArrow).apply {
                    val wrappedDrawable = DrawableCompat.wrap(drawable)
                    DrawableCompat.setTint(wrappedDrawable, Color.WHITE)
                }
                findViewById<AppCompatImageView>(R.id.ivBackground).gone()
            }
            true -> {
                findViewById<CardView>(R.id.viewMessagesFrame).run {
                    setCardBackgroundColor(context.getGray800())
                }
                findViewById<LinearLayout>(R.id.viewMessages).getChildAt(0)?.run {
                    find<TextView>(R.id.tvTitle)?.apply {
                        setTextColor(Color.WHITE)
                    }
                }
                findViewById<AppCompatButton>(R.id.btnNegative).apply {
                    setTextColor(Color.BLACK)
                    setBackgroundResource(R.drawable.torvero_round_corner_button)
                }
                findViewById<AppCompatImageView>(R.id.ivBalloonArrow).run {
                    setImageResource(R.mipmap.ic_talkballoon_triangle)
                }
                findViewById<AppCompatImageView>(R.id.ivBackground).run {
                    visible()
                    setImageResource(R.mipmap.img_goal)
                }
            }
        }
    }

    /**
     * The underline covers the whole code from 0 to its length. invoke returns the same view it
     * was given, and a null view stays null.
     */
    private inner class CouponTextBinder(private val code: String) {
        operator fun invoke(view: View?) = view?.also {
            it.find<TextView>(R.id.tvCoupon)?.apply {
                text = SpannableString(code).apply {
                    setSpan(UnderlineSpan(), 0, length, 0)
                }
            }
        }
    }

    // Orders grades by part, grades without a part first
    private inner class GradeComparator : Comparator<CustomData.Grade> {
        /**
         * Grades with equal parts compare as 0 and keep their relative order in sortedWith.
         */
        override fun compare(first: CustomData.Grade, second: CustomData.Grade) = compareValues(first.part, second.part)
    }
}
