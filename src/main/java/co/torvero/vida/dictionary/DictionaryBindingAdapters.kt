package co.torvero.vida.dictionary

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.torvero.vida.model.dictionary.WordDefinitions

object DictionaryBindingAdapters {

    /**
     * Shows the definition rows in the list, giving it a vertical layout and a WordDefinitionsAdapter
     * the first time. A null list shows no rows.
     */
    @JvmStatic
    @BindingAdapter("items")
    fun bindItem(rv: RecyclerView, items: List<WordDefinitions>?) {
        if (rv.layoutManager == null) {
            rv.layoutManager = LinearLayoutManager(rv.context)
        }
        val adapter = rv.adapter as? WordDefinitionsAdapter
            ?: WordDefinitionsAdapter().also { rv.adapter = it }
        adapter.submitList(items ?: emptyList())
    }
}
