/*
 * A dev screen that closes itself during onCreate. It holds a delegate that drives the tutor view,
 * an AiMessageViewModel created through init, and a consume callback that turns URI trigger
 * actions into a launch of the main screen.
 */
package co.torvero.vida.dev

import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import co.torvero.vida.api.Santa
import co.torvero.vida.model.trigger.v2.Trigger
import co.torvero.vida.repository.SantaRepository
import co.torvero.vida.util.startMainActivity
import co.torvero.vida.viewmodel.AppViewModelFactory

class AiMessageTestActivity : AppCompatActivity() {

    private lateinit var vm: AiMessageViewModel
    lateinit var repo: SantaRepository
    lateinit var santa: Santa
    /**
     * Each read of tutor goes through TutorDelegate.getValue, which fetches the tutor view from
     * this activity again before returning the delegate.
     */
    private val tutor by TutorDelegate()

    // Opens the main screen for URI actions; other action types are ignored
    private val consume: (Trigger, Trigger.Action) -> Unit = { _, action ->
        when (action.enumType) {
            Trigger.Action.Type.URI -> startMainActivity(Uri.parse("santatoeic://${action.target}"))
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }

    /**
     * init must run before vm is read, or the lateinit access throws.
     */
    fun init(vmFactory: AppViewModelFactory) {
        vm = ViewModelProviders.of(this, vmFactory)[AiMessageViewModel::class.java]
    }

    override fun onDestroy() {
        // Hides the tutor view and drops it before the activity is torn down.
        tutor.onDestroy()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // When a tutor message was showing, back only dismisses it and is consumed. When none was
        // showing, back falls through to the default.
        if (tutor.hideMessage()) return
        super.onBackPressed()
    }
}
