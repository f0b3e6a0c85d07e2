/*
 * Fetches dev trigger actions of a given type from the tutor service and delivers the result on
 * the main thread.
 */
package co.torvero.vida.dev

import android.net.Uri
import co.torvero.vida.model.trigger.v2.TriggerActionsResult
import co.torvero.vida.repository.SantaRepository
import co.torvero.vida.util.observeOnMainThread
import co.torvero.vida.viewmodel.CompletableViewModel
import io.reactivex.Single
import okhttp3.HttpUrl

class AiMessageViewModel(private val repo: SantaRepository) : CompletableViewModel() {

    fun showAiMessage(type: String): Single<TriggerActionsResult> =
            Uri.parse("https://api.tutor-service.example")
                    .let { it.scheme to it.host }
                    .let { (scheme, host) ->
                        HttpUrl.Builder()
                                .scheme(scheme).host(host)
                                .addPathSegment("api")
                                .addPathSegment("dev")
                                .addPathSegment("trigger_actions")
                                .addQueryParameter("type", type)
                                .toString()
                    }
                    .let { repo.get(it, TriggerActionsResult::class) }
                    .observeOnMainThread()
}
