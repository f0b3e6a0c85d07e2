/*
 * Shows every learning content in a list and lets the user filter it from a bottom-sheet dialog.
 * onCreate builds the views, subscribes to the view model's state, then asks it to load; loading,
 * loaded and error states toggle the spinner, refill the adapter or show a toast. Tapping an item
 * opens the study screen for paid users and the purchase screen otherwise. The filter dialog turns
 * checked checkbox positions into numeric codes for the view model, and a RESULT_OK return from
 * any launched screen triggers a reload.
 */
package co.torvero.vida.curation.contents

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.torvero.vida.app.VidaApp
import co.torvero.vida.curation.contents.AllLearningContentsViewModel.ViewState
import co.torvero.vida.curation.study.StudyLearningContentsActivity
import co.torvero.vida.model.curation.BaseLearningContent
import co.torvero.vida.payment.PurchaseActivity
import co.torvero.vida.util.start
import co.torvero.vida.util.startForResult
import co.torvero.vida.util.toast
import co.torvero.vida.view.widget.LoadingView
import co.torvero.vida.viewmodel.AppViewModelFactory
import co.torvero.vida.viewmodel.BaseActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import javax.inject.Inject
import ooo.langoo.santatoeic.R

class AllLearningContentsActivity : BaseActivity() {

    @Inject
    lateinit var vmf: AppViewModelFactory

    /**
     * Paid users get the study screen, started for result with the item id under "key_content_id"
     * so that a RESULT_OK return reloads this list.
     */
    private val itemClickHandler = fun (item: BaseLearningContent, isPaidUser: Boolean) {
        if (isPaidUser) {
            startForResult(StudyLearningContentsActivity::class, REQ_CODE_STUDY, bundleOf("key_content_id" to item.id))
        } else {
            start(PurchaseActivity::class)
        }
    }

    private val vm by lazy {
        ViewModelProviders.of(this, vmf)[AllLearningContentsViewModel::class.java]
    }

    private val adapter by lazy {
        AllLearningContentsAdapter(this, itemClickHandler)
    }

    /**
     * Created on first use; each time it is shown, it forces its sheet container to the expanded
     * state, and the `!!` throws if the layout has no design_bottom_sheet view.
     */
    private val filterDialog by lazy {
        BottomSheetDialog(this).apply {
            setContentView(R.layout.all_learning_contents_filter)
            setOnShowListener {
                BottomSheetBehavior.from(findViewById<FrameLayout>(R.id.design_bottom_sheet)!!).state =
                    BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    override fun inject() {
        VidaApp.appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_learning_contents)
        initView()
        // The state observer is registered before the load request, so the first states the load
        // produces reach the UI.
        observeData()
        vm.getAllLearningContents()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            // Reloads with false whenever any launched screen returns RESULT_OK, whatever the
            // request code.
            vm.getAllLearningContents(false)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_learning_content_filter, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean =
        when (item?.itemId) {
            R.id.filter -> {
                filterDialog.show()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }

    private fun initView() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            onBackPressed()
        }

        findViewById<RecyclerView>(R.id.rvAllLearningContents).run {
            layoutManager = LinearLayoutManager(this@AllLearningContentsActivity)
            adapter = this@AllLearningContentsActivity.adapter
        }

        setupFilterApplyButton()
    }

    private fun setupFilterApplyButton() {
        // Filter code sent for the eighth checkbox.
        val SENTENCE_ANALYSIS by lazy { -1 }
        filterDialog.findViewById<TextView>(R.id.btnApply)!!.setOnClickListener {
            // The dialog is dismissed before its checkboxes are read; its views stay reachable
            // through findViewById afterwards.
            filterDialog.dismiss()
            filterDialog.findViewById<LinearLayout>(R.id.root)!!.let { root ->
                (0..root.childCount).map {
                    root.getChildAt(it) as? AppCompatCheckBox
                }
                .mapIndexed { index, checkBox ->
                    if (checkBox?.isChecked == true) {
                        index
                    } else null
                }
                .mapNotNull { index ->
                    when (index) {
                        in 0..6 -> shiftIndex(index!!)
                        // Position 7 maps to -1; positions 0..6 map to 1..7. For example, if
                        // children 0, 3 and 7 are checked, the list is [1, 4, -1].
                        7 -> SENTENCE_ANALYSIS
                        else -> null
                    }
                }
                .apply {
                    // An empty list is passed on unchanged when nothing is checked.
                    vm.applyFilter(this)
                }
            }
        }
    }

    /**
     * e.g
     *
     * 0 -> 1
     * 1 -> 2
     * ,..
     */
    internal fun shiftIndex(index: Int): Int =
        index + 1

    private fun observeData() = vm.state.observe(this, Observer { state ->
        when (state) {
            is ViewState.LoadingState -> {
                findViewById<LoadingView>(R.id.loadingView).show()
            }

            is ViewState.LoadedState -> {
                findViewById<LoadingView>(R.id.loadingView).hide()
                // The paid flag is set before the new list is submitted, so the rows are bound
                // with the current payment status.
                adapter.update(state.isPaid)
                adapter.submitList(state.filteredItems)
                // Scrolls back to the top after every load or filter change.
                findViewById<RecyclerView>(R.id.rvAllLearningContents).smoothScrollToPosition(0)
            }

            is ViewState.ErrorState -> {
                findViewById<LoadingView>(R.id.loadingView).hide()
                toast(state.msg)
            }
        }
    })

    companion object {
        // Request code for the study screen; onActivityResult does not compare against it.
        private const val REQ_CODE_STUDY = 5
    }
}
