/*
 * Shows a swipeable pager of themes for one part, with cross-fading backgrounds and a dot
 * indicator, and starts a study for the chosen theme. The intent extras supply the part and offer
 * id. onCreate sets up the views before attaching the presenter and asking it to load themes, so
 * the pager is already configured when a render arrives. The presenter calls back through
 * onRender, onRenderError, onNavBackPressed and showPaperActivity. onDestroy detaches the
 * presenter and unregisters the listeners that setUpViews added.
 */
package co.torvero.vida.theme

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import co.torvero.vida.app.VidaApp
import co.torvero.vida.bug.Bug
import co.torvero.vida.consumption.ConsumptionType
import co.torvero.vida.model.etc.Error
import co.torvero.vida.paper.PaperActivity
import co.torvero.vida.util.disposedBy
import co.torvero.vida.util.observeOnMainThread
import co.torvero.vida.util.start
import co.torvero.vida.util.toast
import co.torvero.vida.view.widget.LoadingView
import co.torvero.vida.viewmodel.AppViewModelFactory
import co.torvero.vida.viewmodel.BaseActivity
import com.jakewharton.rxbinding2.view.clicks
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import me.relex.circleindicator.CircleIndicator
import ooo.langoo.santatoeic.R

class ThemeActivity : BaseActivity(), ThemePresenter.View {
  /**
   * A missing intent or extra gives part 0; this value is both loaded here and forwarded to the
   * paper screen.
   */
  private val part by lazy { intent?.getIntExtra("key_part", 0) ?: 0 }
  private val offerId by lazy { intent?.getIntExtra("key_offer_id", 0) ?: 0 }
  /**
   * The three backgrounds are cycled by page position modulo 3.
   */
  private val bgImages by lazy { arrayOf<ImageView>(findViewById(R.id.ivBackground1), findViewById(R.id.ivBackground2), findViewById(R.id.ivBackground3)) }
  /**
   * Being lazy, this reads the injected bug and viewModelFactory only on first use, which happens
   * in onCreate after super.onCreate.
   */
  private val presenter: ThemePresenter by lazy { ThemePresenterImpl(bug, ViewModelProviders.of(this, viewModelFactory).get(ThemeViewModel::class.java)) }
  private val themeAdapter: ThemePagerAdapter by lazy {
    // Creating the adapter also hooks up the indicator's observer so the dots follow dataset
    // changes; removeListeners unhooks it.
    ThemePagerAdapter(supportFragmentManager).also {
      val indicator = findViewById<CircleIndicator>(R.id.indicator)
      it.registerDataSetObserver(indicator.dataSetObserver)
    }
  }

  // Cross-fades the background images while the pager scrolls
  private val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
      // Example: position 4 with offset 0.25 gives image 1 alpha 0.75 and image 2 alpha 0.25; from
      // position 2 the next image wraps to image 0.
      val ivCurr = bgImages.getOrNull(position % bgImages.size)
      ivCurr?.alpha = 1 - positionOffset
      val ivNext = bgImages.getOrNull((position + 1) % bgImages.size)
      ivNext?.alpha = positionOffset
    }
  }

  @Inject
  lateinit var viewModelFactory: AppViewModelFactory

  @Inject
  lateinit var bug: Bug

  override fun inject() {
    VidaApp.appComponent.inject(this)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    window.setBackgroundDrawableResource(R.color.black)
    setContentView(R.layout.activity_theme)
    setUpViews()
    presenter.attach(this)
    presenter.loadThemes(part)
  }

  override fun onDestroy() {
    presenter.detach()
    removeListeners()
    super.onDestroy()
  }

  private fun setUpViews() {
    findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
      presenter.back()
    }
    // OK button
    findViewById<AppCompatButton>(R.id.btnOk)
      .clicks()
      .throttleFirst(1, TimeUnit.SECONDS)
      .observeOnMainThread()
      .subscribe(
        {
          // Reads the current page at click time; before any themes are loaded, getOrNull returns
          // null and no study starts.
          themeAdapter.themes().getOrNull(findViewById<ViewPager>(R.id.vpTheme).currentItem)?.let { theme ->
            presenter.startStudy(offerId, theme)
          }
        },
        bug::post,
        {}
      )
      .disposedBy(disposables)
    // This listener is held by the pager until removeListeners runs in onDestroy.
    findViewById<ViewPager>(R.id.vpTheme).addOnPageChangeListener(pageChangeListener)
    findViewById<ViewPager>(R.id.vpTheme).adapter = themeAdapter
    findViewById<CircleIndicator>(R.id.indicator).setViewPager(findViewById(R.id.vpTheme))
  }

  private fun removeListeners() {
    themeAdapter.unregisterDataSetObserver(findViewById<CircleIndicator>(R.id.indicator).dataSetObserver)
    findViewById<ViewPager>(R.id.vpTheme).removeOnPageChangeListener(pageChangeListener)
  }

  override fun onNavBackPressed() {
    onBackPressed()
  }

  override fun onRender(data: ThemeData) {
    findViewById<LoadingView>(R.id.viewLoading).show(data.loading)
    themeAdapter.update(data.themes)
    // Jumps without animation to the first theme whose flag is true; a null flag counts as not
    // recommended, and if no theme matches the page stays put.
    data.themes.indexOfFirst { it.recommended == true }.takeIf { it >= 0 }?.let {
      findViewById<ViewPager>(R.id.vpTheme).setCurrentItem(it, false)
    }
  }

  override fun onRenderError(error: Error?) {
    // Falls back to a generic message when the error or its messages are null.
    toast(error?.messages ?: getString(R.string.error_unknown))
  }

  override fun showPaperActivity() {
    start(
      this,
      PaperActivity::class,
      Bundle().apply {
        putInt("key_part", part)
        putSerializable("key_analytics_role", ConsumptionType.sprint)
      }
    )
    // Finishing takes this screen off the back stack, so backing out of the paper screen skips
    // theme selection.
    finish()
  }
}
