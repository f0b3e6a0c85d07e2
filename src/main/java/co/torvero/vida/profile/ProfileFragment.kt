/*
 * Drives a profile screen through a Maze loop. In onViewCreated, view events from the target-score
 * field, the done button and the latest-score spinner are attached. main turns those events and a
 * repository profile load into a stream of ProfileModel values, and render pushes each model back
 * into the views. Every merged update is derived from the latest model through withLatestFrom, so
 * the model stream is the shared state. A successful patch on done saves the profile flag and
 * navigates to MainActivity, and maze is detached again in onDestroyView.
 */
package co.torvero.vida.profile

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.Toolbar
import co.torvero.vida.analytics.sendError
import co.torvero.vida.app.Component
import co.torvero.vida.app.VidaApp
import co.torvero.vida.bug.Bug
import co.torvero.vida.main.MainActivity
import co.torvero.vida.repository.SantaRepository
import co.torvero.vida.util.hideKeyboard
import co.torvero.vida.util.retryUntilLimitWithDelay
import co.torvero.vida.util.shareReplay
import co.torvero.vida.util.start
import co.torvero.vida.util.toStr
import co.torvero.vida.view.widget.TorveroEditText
import co.torvero.vida.viewmodel.BaseFragment
import com.importre.maze.Maze
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxAdapterView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.importre.maze.ClickEvent
import com.importre.maze.clicks
import com.importre.maze.Navigation
import com.importre.maze.Next
import com.importre.maze.SelectionEvent
import com.importre.maze.Sinks
import com.importre.maze.Sources
import com.importre.maze.selects
import com.importre.maze.TextChangeEvent
import com.importre.maze.textChanges
import io.reactivex.Observable
import ooo.langoo.santatoeic.R
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class ProfileFragment : BaseFragment(), Component<ProfileModel> {
    /**
     * Created lazily once per fragment instance, so the same Maze outlives view recreation between
     * detach in onDestroyView and the next attach in onViewCreated.
     */
    private val maze: Maze<ProfileModel> by lazy {
        Maze(ProfileModel(targetScoreList = listOf(0, 299, 300, 400, 500, 600, 700, 800, 900)))
    }
    /**
     * Reads context!!, so it must first be used while the fragment is attached; setupSpinner does
     * that from onViewCreated.
     */
    private val targetScoreAdapter by lazy {
        ArrayAdapter(context!!, android.R.layout.simple_spinner_item, resources.getStringArray(R.array.latest_scores)).apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }
    }

    @Inject lateinit var bug: Bug
    @Inject lateinit var repo: SantaRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection runs before onViewCreated, which needs repo, so both fields are set by the
        // time the view exists.
        VidaApp.appComponent.inject(this)
    }

    override val layoutId: Int
        get() = R.layout.fragment_profile

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupToolbar()
        setupSpinner()

        repo.setAlreadyVisited()

        // Each source is tagged with its view id, so main can pick its events back out by id with
        // textChanges, clicks and selects.
        RxTextView.textChanges(requireView().findViewById<TorveroEditText>(R.id.viewTargetScore).findViewById<EditText>(R.id.etText))
                .toStr()
                .map { TextChangeEvent(R.id.viewTargetScore, it) }
                .let {
                    maze.attach(this, it,
                            RxView.clicks(requireView().findViewById<AppCompatButton>(R.id.buttonDone))
                                    .map { ClickEvent(R.id.buttonDone) },
                            RxAdapterView.itemSelections(requireView().findViewById<AppCompatSpinner>(R.id.spinnerLatestScore))
                                    .map { SelectionEvent(R.id.spinnerLatestScore, it) })
                }
    }

    override fun render(prev: ProfileModel, curr: ProfileModel) {
        // Renders can still arrive when the fragment is no longer added; returning early keeps
        // requireView from throwing.
        if (!isAdded) return

        requireView().findViewById<AppCompatSpinner>(R.id.spinnerLatestScore).setSelection(curr.scoreIndex)

        // The error type picks one of three field styles: EMPTY shows the default state, VALID the
        // valid state, and any other type the error state, each with the string resource paired
        // with that type.
        val (type, resId) = curr.getTargetScoreError()
        when (type) {
            ProfileModel.ScoreErrorType.EMPTY -> requireView().findViewById<TorveroEditText>(R.id.viewTargetScore).setDefault(getString(resId))
            ProfileModel.ScoreErrorType.VALID -> requireView().findViewById<TorveroEditText>(R.id.viewTargetScore).valid(getString(resId))
            else -> requireView().findViewById<TorveroEditText>(R.id.viewTargetScore).error(getString(resId))
        }

        // Done is enabled only for a VALID target score, and the keyboard is hidden on every
        // render of such a model.
        val isCompleted = type == ProfileModel.ScoreErrorType.VALID
        requireView().findViewById<AppCompatButton>(R.id.buttonDone).isEnabled = isCompleted
        if (isCompleted) activity?.hideKeyboard()
    }

    @SuppressLint("CheckResult")
    override fun main(sources: Sources<ProfileModel>): Sinks<ProfileModel> {
        // On an error response or a missing body, the current model passes through unchanged.
        // Otherwise it copies in the nickname, the target score as text (empty when null) and the
        // spinner index mapped from latestScore.
        val profileLoadEvent = repo.loadMyInfo()
                .withLatestFrom(sources.model) { response, model ->
                    if (response.error != null) return@withLatestFrom model
                    return@withLatestFrom response.body?.data?.let {
                        model.copy(
                                nickname = it.nickname,
                                targetScore = it.targetScore?.toString().orEmpty(),
                                scoreIndex = model.getLatestScoreIndex(it.latestScore)
                        )
                    } ?: return@withLatestFrom model
                }
                .retryUntilLimitWithDelay(2)

        // skip(1) drops the first text event, which RxTextView sends on subscription with the
        // current text, so it cannot overwrite a loaded target score.
        val targetScoreEvent = sources.event.textChanges(R.id.viewTargetScore)
                .skip(1)
                .map { it.toString() }
                .withLatestFrom(sources.model) { target, model -> model.copy(targetScore = target) }

        // Spinner selections likewise start with the current selection, and that first index is
        // dropped before it can replace scoreIndex.
        val latestScoreEvent = sources.event.selects(R.id.spinnerLatestScore)
                .map { it.index }
                .skip(1)
                .withLatestFrom(sources.model) { latest, model -> model.copy(scoreIndex = latest) }

        // throttleFirst ignores repeat taps within animationDuration ms, and switchMap drops an
        // older patch if a new tap arrives. The error message, or null on success, goes into the
        // model; shareReplay(1) is applied because both nav and the merged model stream subscribe
        // here.
        val doneEvent = sources.event.clicks(R.id.buttonDone)
                .throttleFirst(animationDuration, TimeUnit.MILLISECONDS)
                .withLatestFrom(sources.model) { _, model -> model }
                .switchMap { repo.patchScores(it.getTargetScoreAsInt(), it.getLatestScoreAsInt()) }
                .withLatestFrom(sources.model) { response, model ->
                    bug.sendError(response.error)
                    return@withLatestFrom model.copy(error = response.error?.errorMessage)
                }
                .shareReplay(1)

        // Proceeds only when the latest model has no error; saveProfile(true) runs just before the
        // Next to MainActivity is emitted.
        val nav = doneEvent
                .withLatestFrom(sources.model) { _, model -> model }
                .filter { it.error == null }
                .doOnNext { repo.saveProfile(true) }
                .map { Next(MainActivity::class) }

        // cacheWithInitialCapacity replays every emitted model to later subscribers; the 1 only
        // sizes its initial buffer.
        val model = Observable.mergeArray(profileLoadEvent, targetScoreEvent, latestScoreEvent, doneEvent).cacheWithInitialCapacity(1)
        return Sinks(model, nav)
    }

    override fun error(t: Throwable) {
        super<Component>.error(t)
    }

    override fun navigate(navigation: Navigation) {
        if (!isAdded) return

        when (navigation) {
            is Next -> {
                // Finishing the host activity after starting the next one removes this screen from
                // the back stack.
                start(navigation.kClass)
                activity?.finish()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the attach made in each onViewCreated, so a recreated view attaches fresh
        // streams.
        maze.detach()
    }

    fun finish() {
        maze.finish()
    }

    private fun setupToolbar() {
        requireView().findViewById<Toolbar>(R.id.toolbar).run {
            setNavigationOnClickListener { activity?.onBackPressed() }
        }
    }

    private fun setupSpinner() {
        requireView().findViewById<AppCompatSpinner>(R.id.spinnerLatestScore).run {
            adapter = targetScoreAdapter
        }
    }
}
