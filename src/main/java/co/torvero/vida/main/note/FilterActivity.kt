/*
 * Lets the user build a note filter from a bookmark spinner, a questions spinner and seven part
 * checkboxes, and passes each change on to FilterViewModel. onCreate sets up the view model first,
 * because the toolbar, spinners and restore step all read it or contentType. It then wires the Rx
 * listeners and restores the saved filter into the widgets. Each result the view model emits
 * decides whether reset is enabled. Apply saves the filter, returns RESULT_OK and finishes, and
 * every subscription is added to disposables.
 */
package co.torvero.vida.main.note

import android.app.Activity
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.GridLayout
import androidx.lifecycle.ViewModelProviders
import co.torvero.vida.app.VidaApp
import co.torvero.vida.util.disposedBy
import co.torvero.vida.util.toDp
import co.torvero.vida.util.toggleVisibility
import co.torvero.vida.view.widget.ColoredCheckBox
import co.torvero.vida.viewmodel.AppViewModelFactory
import co.torvero.vida.viewmodel.BaseActivity
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.itemSelections
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_filter.*
import ooo.langoo.santatoeic.R

/**
 * @see FilterViewModel
 */

class FilterActivity : BaseActivity() {
  @javax.inject.Inject lateinit var viewModelFactory: AppViewModelFactory

  /**
   * The launching intent must carry a NoteType under this key, since a missing extra fails the
   * non-null cast on first access.
   */
  private val contentType by lazy { intent?.getSerializableExtra("key_content_type") as NoteType }
  private val btnParts by lazy {
    (1..7).mapIndexed { i, t ->
      ColoredCheckBox(this).also {
        // Part t sits at index i = t - 1, in row i / 2 and column i % 2. Part 6, for example, has
        // i = 5 and goes to row 2, column 1. The weight 1F splits the two columns evenly.
        it.layoutParams = GridLayout.LayoutParams(GridLayout.spec(i / 2), GridLayout.spec(i % 2, 1F))
        it.isChecked = true
        it.text = getString(R.string.part_n).format(t)
        it.height = 48F.toDp(it.context)
        it.textSize = 16F

        // Being lazy, the boxes are created and added to the grid on first access, which is
        // setupPartCheckBoxes.
        parts.addView(it)
      }
    }
  }
  private lateinit var viewModel: FilterViewModel

  override fun inject() {
    VidaApp.appComponent.inject(this)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_filter)

    setupViewModel()
    setupToolbar()

    setupSpinners()
    setupSpinnerSelections()
    setupPartCheckBoxes()
    setupApplyButton()
    setupResetButton()
    restoreFilter()

    val disposable = viewModel.result()
        .subscribe(::renderResult)

    disposable.disposedBy(disposables)
  }

  private fun setupViewModel() {
    viewModel = ViewModelProviders.of(this, viewModelFactory).get(FilterViewModel::class.java).also {
      it.contentType = contentType
    }
  }

  private fun setupToolbar() {
    toolbar.setNavigationOnClickListener {
      onBackPressed()
    }
    toolbar.title = when (contentType) {
      NoteType.QUESTION -> getString(R.string.question_filtering)
      NoteType.LECTURE -> getString(R.string.lecture_filtering)
      else -> ""
    }
  }

  private fun renderResult(data: FilterViewModel.Data) {
    updateResetButton(data)
  }

  private fun setupSpinners() {
    // The questions spinner is hidden only for lectures.
    spinnerQuestions.toggleVisibility(NoteType.LECTURE != contentType)
    val filters = when (contentType) {
      NoteType.QUESTION -> resources.getStringArray(R.array.filter_question_bookmark)
      NoteType.LECTURE -> resources.getStringArray(R.array.filter_lecture_bookmark)
      else -> emptyArray()
    }
    spinnerBookmark.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, filters).also {
      it.setDropDownViewResource(androidx.appcompat.R.layout.support_simple_spinner_dropdown_item)
    }
  }

  private fun setupApplyButton() {
    val disposable = btnApply.clicks()
        .subscribe({
          viewModel.saveFilterResult()
          setResult(Activity.RESULT_OK)
          finish()
        }, Throwable::printStackTrace)
    disposable.disposedBy(disposables)
  }

  private fun setupSpinnerSelections() {
    val questionSelections = spinnerQuestions.itemSelections()
        .skip(1)
        .map { FilterKind.QUESTION to it }
    val bookmarkSelections = spinnerBookmark.itemSelections()
        .skip(1)
        .map { FilterKind.BOOKMARK to it }

    val disposable = Observable.merge(questionSelections, bookmarkSelections)
        .subscribe({ (kind, position) ->
          viewModel.setSpinnerPosition(kind, position)
        }, Throwable::printStackTrace)

    disposable.disposedBy(disposables)
  }

  private fun setupPartCheckBoxes() {
    // Each click is turned into the box's index and its state after the click. Adding 1 gives
    // setPart the part numbers 1 to 7.
    val disposable = Observable.mergeArray(*btnParts.mapIndexed<ColoredCheckBox, Observable<Pair<Int, Boolean>>> { index, view ->
      view.clicks()
          .map { index to view.isChecked }
    }.toTypedArray()).subscribe({ (index, checked) ->
      viewModel.setPart(index + 1, checked)
    }, Throwable::printStackTrace)
    disposable.disposedBy(disposables)
  }

  private fun setupResetButton() {
    val disposable = btnResetFilter.clicks()
        .subscribe({
          if (spinnerQuestions.selectedItemPosition != 0) spinnerQuestions.setSelection(0)
          if (spinnerBookmark.selectedItemPosition != 0) spinnerBookmark.setSelection(0)
          // The code uses performClick instead of setting isChecked so that the clicks stream
          // fires and the view model records each part as checked again.
          btnParts.filter { !it.isChecked }.forEach { it.performClick() }
        }, Throwable::printStackTrace)
    disposable.disposedBy(disposables)
  }

  private fun restoreFilter() {
    val data = viewModel.data
    spinnerBookmark.setSelection(data.bookmarkPosition)
    spinnerQuestions.setSelection(data.questionPosition)

    // Part keys start at 1, and getOrNull ignores any key outside 1 to 7. Setting isChecked emits
    // no click, so restoring does not echo back into the view model.
    data.parts.map { (key, value) ->
      btnParts.getOrNull(key - 1)?.isChecked = value
    }
  }

  private fun updateResetButton(data: FilterViewModel.Data) {
    // Reset is enabled only while the current data differs from the default data.
    btnResetFilter.isEnabled = FilterViewModel.defaultData != data
  }

}
