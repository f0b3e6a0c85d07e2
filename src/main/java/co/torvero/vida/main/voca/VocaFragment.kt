/*
 * Shows the vocabulary entry screen. When hosted by MainActivity, it hooks its toolbar into the
 * navigation drawer. The go-to-vocabulary button fetches an access token through the repository
 * and hands it to goToSantaVoca.
 */
package co.torvero.vida.main.voca

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import co.torvero.vida.app.VidaApp
import co.torvero.vida.main.MainActivity
import co.torvero.vida.repository.SantaRepository
import co.torvero.vida.util.goToSantaVoca
import co.torvero.vida.util.setRidimalistFont
import co.torvero.vida.viewmodel.BaseFragment
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import ooo.langoo.santatoeic.R
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class VocaFragment
  : BaseFragment() {
    override val layoutId = R.layout.fragment_voca

    @Inject
    lateinit var repo: SantaRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        VidaApp.appComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val activity = activity ?: return

        if (activity is MainActivity) {
            activity
                .setNavDrawer(requireView().findViewById(R.id.toolbar))

            setHasOptionsMenu(true)
        }

        // Debounce waits until taps stop for 400 ms, so a burst of taps yields one request.
        // switchMap drops a token request that is still running when a newer tap arrives.
        requireView()
            .findViewById<AppCompatButton>(R.id.buttonGoToVoca)
            .clicks()
            .debounce(400L, TimeUnit.MILLISECONDS)
            .switchMap {
                // A failed token load emits nothing instead of ending the click stream, so later
                // taps still work.
                repo
                    .loadAccessToken()
                    .toObservable()
                    .onErrorResumeNext(Observable.empty())
            }
            .observeOn(mainThread())
            .subscribe {
                val context = context

                // The fragment may be detached by the time the token arrives; in that case nothing
                // happens.
                if (context != null) {
                    goToSantaVoca(context, it)
                }
            }
            .let(disposables::add)

        requireView()
            .findViewById<TextView>(R.id.textTitle)
            .setRidimalistFont()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
