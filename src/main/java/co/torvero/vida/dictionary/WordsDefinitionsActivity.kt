/*
 * Shows one word's definitions. The view model loads rows through the injected repository, and the
 * layout binding observes them with this activity as lifecycle owner. repo must be injected before
 * vm is first read, because the factory reads repo when it creates the model.
 */
package co.torvero.vida.dictionary

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import co.torvero.vida.app.VidaApp
import co.torvero.vida.binding.ActivityWordDefinitionsBinding
import co.torvero.vida.bug.Bug
import co.torvero.vida.repository.SantaRepository
import co.torvero.vida.util.toast
import co.torvero.vida.viewmodel.BaseActivity
import javax.inject.Inject

/**
 * Every definition of the word passed under "word" (a lemma), from the dictionary API.
 */
class WordsDefinitionsActivity : BaseActivity() {

    @Inject
    lateinit var repo: SantaRepository

    @Inject
    lateinit var bug: Bug

    /**
     * A missing extra becomes an empty word, which is still loaded and set as the toolbar title.
     */
    private val word by lazy { intent.getStringExtra("word") ?: "" }

    /**
     * ViewModelProviders keeps one model per activity across configuration changes, so create runs
     * once and later lookups reuse that model.
     */
    private val vm by lazy {
        ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = WordDefinitionsViewModel(repo) as T
        }).get(WordDefinitionsViewModel::class.java)
    }

    override fun inject() {
        VidaApp.appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityWordDefinitionsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Without a lifecycle owner, the binding does not observe the LiveData of vm, and the list
        // stays empty.
        binding.lifecycleOwner = this
        binding.vm = vm
        binding.word = word

        binding.toolbar.title = word
        binding.toolbar.setNavigationOnClickListener { finish() }

        // Every onCreate, including one after rotation, starts a new load. Each error is reported
        // and its message is shown as a toast.
        vm.load(word) {
            bug.post(it)
            toast(it.message)
        }
    }
}
