package co.torvero.vida.fault

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import co.torvero.vida.model.firebase.Env
import co.torvero.vida.model.firebase.Update
import co.torvero.vida.util.goToPlayStore
import com.google.gson.Gson
import ooo.langoo.santatoeic.R

/**
 * Started by BaseActivity with the node read from Firebase as JSON, under "update" for a forced
 * update or "fault" for a server fault. It is not a BaseActivity, so it never listens to those
 * nodes itself and cannot start itself again.
 */
class ForceStopActivity : AppCompatActivity() {

    private val update by lazy { intent.getStringExtra(KEY_UPDATE)?.let { Gson().fromJson(it, Update::class.java) } }
    private val fault by lazy { intent.getStringExtra(KEY_FAULT)?.let { Gson().fromJson(it, Env::class.java) } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_force_stop)

        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        val tvDescription = findViewById<TextView>(R.id.tvDescription)
        val button = findViewById<Button>(R.id.btnAction)

        val update = update
        if (update != null) {
            // An update sends the user to the store page of this app.
            tvTitle.text = update.title.ifEmpty { getString(R.string.shell_force_update_title) }
            tvDescription.text = update.description.ifEmpty { getString(R.string.shell_force_update_description) }
            button.setText(R.string.shell_force_update_button)
            button.setOnClickListener { goToPlayStore(this, packageName) }
        } else {
            // A server fault only lets the user close the app.
            tvTitle.text = fault?.title?.ifEmpty { null } ?: getString(R.string.shell_server_fault_title)
            tvDescription.text = fault?.description?.ifEmpty { null } ?: getString(R.string.shell_server_fault_description)
            button.setText(R.string.shell_server_fault_button)
            button.setOnClickListener { finishAffinity() }
        }
    }

    companion object {
        const val KEY_FAULT = "fault"
        const val KEY_UPDATE = "update"
    }
}
