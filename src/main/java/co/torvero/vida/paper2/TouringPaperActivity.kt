package co.torvero.vida.paper2

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.ContentLoadingProgressBar
import androidx.viewpager.widget.ViewPager
import co.torvero.vida.bug.Bug
import co.torvero.vida.model.etc.PaperModel
import co.torvero.vida.model.offer.Offer
import co.torvero.vida.model.widget.ChoiceState
import co.torvero.vida.paper.ChoiceListener
import co.torvero.vida.paper.makeNewChoiceModel
import co.torvero.vida.paper.PaperPagerAdapter as QuestionViewPagerAdapter
import co.torvero.vida.paper2.PaperStore as PaperViewModel
import co.torvero.vida.util.skipTouring
import co.torvero.vida.util.PositiveDismissListener
import co.torvero.vida.util.dismissAndShow
import co.torvero.vida.util.find
import co.torvero.vida.util.getGray100
import co.torvero.vida.util.getGray500
import co.torvero.vida.util.getGray800
import co.torvero.vida.util.visible
import co.torvero.vida.view.widget.PassageBoxView
import co.torvero.vida.view.widget.TouringProgress
import com.google.android.material.tabs.TabLayout
import com.f2prateek.rx.preferences2.RxSharedPreferences
import java.net.HttpURLConnection
import ooo.langoo.santatoeic.R

abstract class TouringPaperActivity : PaperBaseActivity(),
        ViewPager.OnPageChangeListener,
        ChoiceListener {

    private val emptyOffer = Offer()
    /**
     * Every lazy view lookup asserts non-null, so it throws if read before setContentView in
     * onCreate or if the inflated layout lacks that id.
     */
    private val vpAnswerSheet by lazy { find<ViewPager>(R.id.viewpager)!! }
    private val questionTabs by lazy { find<TabLayout>(R.id.questionTabs)!! }
    private val answerSheets by lazy { find<LinearLayout>(R.id.answerSheets)!! }
    private val handle by lazy { find<AppCompatImageView>(R.id.ivHandle)!! }
    private val progress by lazy { find<ContentLoadingProgressBar>(R.id.progress)!! }
    private val passageBoxView by lazy { find<PassageBoxView>(R.id.passageBoxView)!! }
    private val viewProgress by lazy { find<TouringProgress>(R.id.viewProgress)!! }

    /**
     * Built on first use and then reused. The negative button dismisses the dialog before calling
     * onSkipTouring; the positive button only hands off to PositiveDismissListener.
     */
    private val dlgSkip by lazy {
        AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setMessage(R.string.touring_skip_warning_dialog_message)
                .setPositiveButton(R.string.like_it, PositiveDismissListener)
                .setNegativeButton(R.string.dislike_it) { di, _ ->
                    di?.dismiss()
                    onSkipTouring()
                }
                .create()
    }

    /**
     * isDarkTheme is read once, when the adapter is first touched in onCreate. The adapter starts
     * with emptyOffer, and render later supplies its paper model and question count.
     */
    protected val answerSheetAdapter by lazy {
        (QuestionViewPagerAdapter(this, emptyOffer, this, isDarkTheme))
    }

    private var darkTheme = false

    /**
     * These lateinit properties must be assigned before onCreate runs, since subscribeTouring,
     * onClickChoice, onSkipTouring and onDestroy read them; an unassigned read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pref: RxSharedPreferences

    lateinit var viewModel: PaperViewModel

    lateinit var bug: Bug

    /**
     * Loads nothing unless `touring` is true. The subscription is kept in disposables, and the
     * progress view is shown only once loading has started.
     */
    private fun subscribeTouring(type: PaperBaseActivity.PaperType) {
        if (touring) {
            val single = viewModel.loadTouringData(type)
            val disposable = single
                .subscribe(
                    { render(it) },
                    {
                        // On failure the spinner is hidden and the error is only logged, so no
                        // data reaches render and no retry is made.
                        it.printStackTrace()
                        progress.hide()
                    }
                )
            disposables.add(disposable)
            visible(viewProgress)
        }
    }

    private fun applyRootBackground() {
        if (!darkTheme) {
            find<View>(R.id.viewRoot)?.setBackgroundResource(R.color.white)
        }
    }

    private fun onSkipTouring() {
        // When no id was ever stored under this key, the default -1 is passed on to skipTouring.
        val diagnosisProbId = pref.getInteger("key_diagnosis_offer_id", -1).get()
        skipTouring(diagnosisProbId)
    }

    protected val isDarkTheme: Boolean
        get() = darkTheme

    /**
     * The new choice model is built from the model currently held by viewModel.data, not from the
     * paperModel argument. Only the indices, the elimination flag and the state come from the
     * click.
     */
    override fun onClickChoice(paperModel: PaperModel, qstnIdx: Int, choiceIdx: Int, elimination: Boolean, choiceState: ChoiceState) {
        viewModel.updatePaperViewModel(
            makeNewChoiceModel(
                viewModel.data.paperModel, qstnIdx, choiceIdx, elimination, choiceState
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The local copy means the type property is read only once, so the same value picks both
        // the layout and the data to load.
        val type = type
        setContentView(when (type) {
            PaperType.QUESTION -> R.layout.activity_rc_question
            PaperType.EXPLANATION -> R.layout.activity_rc_explanation
        })

        // The adapter must be attached before setupWithViewPager so the tabs are built from its
        // pages. Theme colours are set before loading starts, so content rendered later appears on
        // an already themed sheet.
        vpAnswerSheet.adapter = answerSheetAdapter
        vpAnswerSheet.addOnPageChangeListener(this)
        questionTabs.setupWithViewPager(vpAnswerSheet)
        applyTheme(darkTheme)
        subscribeTouring(type)
        applyRootBackground()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return menu?.let {
            // The skip menu appears only when `touring` is true; returning true keeps the inflated
            // menu.
            if (touring) {
                menuInflater.inflate(R.menu.menu_skip_touring, menu)
                menu.findItem(R.id.skip).setOnMenuItemClickListener { dlgSkip.dismissAndShow() }
                return@let true
            }
            return@let super.onCreateOptionsMenu(it)
        } ?: super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        if (touring) {
            // Clearing the store only after a touring session means a later touring screen starts
            // from fresh data rather than the choices made here.
            viewModel.reset()
        }
        super.onDestroy()
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {}

    /**
     * The pair holds the unselected and selected tab text colours, and the second also colours the
     * indicator. In dark mode that gives gray500 and gray100 on a gray_800 sheet; in light mode,
     * gray500 and gray800 on white.
     */
    private fun applyTheme(darkTheme: Boolean) {
        val (gray500, gray800) = with(this@TouringPaperActivity) {
            if (darkTheme) {
                answerSheets.setBackgroundResource(R.color.torvero_gray_800)
                handle.setColorFilter(getGray800(), PorterDuff.Mode.SRC_IN)
                getGray500() to getGray100()
            } else {
                answerSheets.setBackgroundResource(R.color.white)
                handle.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
                getGray500() to getGray800()
            }
        }

        questionTabs.setTabTextColors(gray500, gray800)
        questionTabs.setSelectedTabIndicatorColor(gray800)
    }

    protected open fun render(data: PaperViewModel.Data) {
        // The spinner is hidden for every response code, but only HTTP_OK (200) updates the views;
        // any other code leaves them as they were.
        progress.hide()
        when (data.code) {
            HttpURLConnection.HTTP_OK -> {
                val state = data.nextTaskContainer
                val paper = data.paperModel
                // The passage gets a new empty Offer and the same paper in both model slots. Its
                // question index and the adapter's last question number both come from maxNumber,
                // so the passage and answer sheet stop at the same question.
                passageBoxView.set(Offer(), paper, paper, darkTheme, questionIndex = state.maxNumber)
                answerSheetAdapter.lastNumberOfQuestion = state.maxNumber
                answerSheetAdapter.paperModel = paper
                setBottomView(data)
            }
        }
    }

    /**
     * Called only from render after a 200 response, once the passage and adapter already hold the
     * new paper.
     */
    abstract fun setBottomView(data: PaperViewModel.Data)
}
