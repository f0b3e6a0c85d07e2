/*
 * Shows notes in a tabbed view pager and tints the toolbar filter icon white or blue, depending on
 * whether the current tab's saved filter equals the default. Once the view is created, page
 * selections are shared between two subscriptions. Each one switches to the question filter for
 * page 0 or the lecture filter for any other page, parses the JSON and maps it to a colour. Each
 * subscription only applies that colour while its own page (0 or 1) is showing. Filter clicks go
 * to the current page fragment when it is a NoteFragment2, and all subscriptions are added to
 * disposables.
 */
package co.torvero.vida.main.note

import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat
import co.torvero.vida.analytics.toJson
import co.torvero.vida.app.VidaApp
import co.torvero.vida.bug.Bug
import co.torvero.vida.main.MainActivity
import co.torvero.vida.util.applyFont
import co.torvero.vida.util.disposedBy
import co.torvero.vida.util.getBlue500
import co.torvero.vida.util.observeOnMainThread
import co.torvero.vida.util.shareReplay
import co.torvero.vida.viewmodel.BaseFragment
import com.crashlytics.android.Crashlytics
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.gson.Gson
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.support.v4.view.RxViewPager
import com.jakewharton.rxbinding2.view.RxMenuItem
import io.reactivex.Observable
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_note.*
import ooo.langoo.santatoeic.R

class NoteFragment : BaseFragment() {

    @Inject
    lateinit var bug: Bug

    @Inject
    lateinit var pref: RxSharedPreferences

    override val layoutId: Int
        get() = R.layout.fragment_note

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs in onCreate, which the fragment lifecycle calls before
        // onCreateOptionsMenu and onViewCreated read bug and pref.
        VidaApp.appComponent.inject(this)
    }

    /**
     * Stays null until the menu is inflated with a filter item; until then setFilterMenuColor does
     * nothing.
     */
    private var filterMenuItem: MenuItem? = null

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_my_note, menu)
        menu.findItem(R.id.filter)?.apply {
            filterMenuItem = this
            bindFilterMenuItem(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.let {
            // Only a MainActivity host gets an options menu and drawer, so in any other host
            // filterMenuItem stays null and tint updates are skipped.
            if (it is MainActivity) {
                setHasOptionsMenu(true)
                it.setNavDrawer(toolbar)
            }
            setupViewPager()
            // RxBinding emits the current page on subscribe, and shareReplay(1) lets both
            // pipelines below share one listener and still get the latest position.
            val pageSelections = RxViewPager.pageSelections(viewpager).shareReplay(1)
            subscribeFilterChanges(pageSelections)
        }
    }

    private fun subscribeFilterChanges(pageSelections: Observable<Int>) {
        // A missing key yields defaultFilterJson, which parses to the default data and gives a
        // white icon.
        val questionFilter = pref.getString("key_filter_for_question", defaultFilterJson).asObservable().shareReplay(1)
        val lectureFilter = pref.getString("key_filter_for_lecture", defaultFilterJson).asObservable().shareReplay(1)

        // The filter icon is white for the default filter and blue when a filter is set
        pageSelections.switchMap { position ->
            when (position) {
                // For example, selecting page 1 drops the question stream and follows the lecture
                // stream, replaying its latest value.
                0 -> questionFilter
                else -> lectureFilter
            }
        }.map { gson.fromJson(it, FilterViewModel.Data::class.java) }
                .map {
                    // The comparison uses equals, so any parsed filter that is not equal to
                    // defaultData turns the icon blue.
                    if (FilterViewModel.defaultData == it) {
                        Color.WHITE
                    } else {
                        getBlue500()
                    }
                }

                .filter { viewpager.currentItem == 0 }
                .observeOnMainThread()
                .subscribe({ setFilterMenuColor(it) }, Throwable::printStackTrace).disposedBy(disposables)

        // Same chain as above, but gated on page 1; a position above 1 passes neither gate.
        pageSelections.switchMap { position ->
            when (position) {
                0 -> questionFilter
                else -> lectureFilter
            }
        }.map { gson.fromJson(it, FilterViewModel.Data::class.java) }
                .map {
                    if (FilterViewModel.defaultData == it) {
                        Color.WHITE
                    } else {
                        getBlue500()
                    }
                }
                .filter { viewpager.currentItem == 1 }
                .observeOnMainThread()
                .subscribe({ setFilterMenuColor(it) }, Throwable::printStackTrace).disposedBy(disposables)
    }

    /**
     * Property initializers run at construction, well before onViewCreated calls
     * subscribeFilterChanges, so these are set even though they are declared below it.
     */
    private val defaultFilterJson = FilterViewModel.defaultData.toJson()
    private val gson = Gson()

    private fun setFilterMenuColor(@ColorInt color: Int) {
        filterMenuItem?.icon?.apply {
            // The icon is wrapped before tinting so that DrawableCompat can tint it on every API
            // level, then set back on the item.
            val wrapped = DrawableCompat.wrap(this)
            DrawableCompat.setTint(wrapped, color)
            filterMenuItem?.setIcon(wrapped)
            activity?.invalidateOptionsMenu()
        }
    }

    /**
     * Lazy, so context!! is read only when setupViewPager first reaches adapter, after the
     * fragment is attached.
     */
    private val adapterLazy = lazy { NotePagerAdapter(context!!, childFragmentManager) }

    private fun setupViewPager() {
        viewpager.adapter = adapter
        tabs.setupWithViewPager(viewpager)
        context.applyFont(tabs)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun bindFilterMenuItem(item: MenuItem) {
        // A hidden filter item gets no click subscription.
        val menuItem = item.takeIf(MenuItem::isVisible) ?: return
        RxMenuItem.clicks(menuItem)
                .map(VoidToUnit)
                .map { R.id.filter }
                .subscribe({

                    // getOrNull returns null for an index beyond the adapter's fragments, so the
                    // click is then ignored.
                    val currentFragment = adapter.fragments.getOrNull(viewpager.currentItem)

                    if (currentFragment is NoteFragment2) {
                        currentFragment.onClickFilter()
                    }

                }) {
                    // Click stream errors are sent to Crashlytics and bug rather than thrown.
                    Crashlytics.logException(it)
                    bug.post(it)
                }.also {
                    disposables.add(it)
                }
    }

    private val adapter: NotePagerAdapter by adapterLazy
}
