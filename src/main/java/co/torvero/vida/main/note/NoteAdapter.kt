/*
 * Builds note rows for a RecyclerView from successive NoteViewModel.Data pages. Each addAll merges
 * new note items into noteItems, regroups all of them into cards and appends the cards not yet
 * shown to cardItems. For question notes a single header leads the list: a result header when
 * result is true, otherwise a quiz header. clear resets both lists together, and updateItem
 * rewrites one card's bookmarked flag in place.
 */
package co.torvero.vida.main.note

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import common.util.extensions.collections.ofType
import co.torvero.vida.model.note.NoteItem
import ooo.langoo.santatoeic.R

class NoteAdapter(
    val context: Context,
    val noteType: NoteType,
    val listener: NoteCardListener,
    val result: Boolean = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Ordinals serve as the view type ints, and onCreateViewHolder maps them back through
     * values().
     */
    enum class NoteViewType {
        QUIZ_HEADER,
        RESULT_HEADER,
        ITEM
    }

    /**
     * Holds the value from the most recent addAll and is handed to every card bound afterwards,
     * including cards from earlier pages.
     */
    private var filterPassed: Boolean? = null

    private val noteItems = ArrayList<NoteItem>()
    private val cardItems = ArrayList<NoteListItem>()

    fun addAll(data: NoteViewModel.Data) {
        // The header goes in only while cardItems is empty, which holds on the first page after
        // construction or clear.
        if (cardItems.isEmpty() && noteType == NoteType.QUESTION) {
            if (result) {
                cardItems.add(NoteListItem.ResultHeader(data))
            } else {
                cardItems.add(NoteListItem.QuizHeader(data))
            }
        }
        val newItems = data.noteItems

        filterPassed = data.filterPassed

        // 중복을 제거한다
        noteItems.addAll(newItems.filterNot { noteItems.contains(it) })

        // 기존 카드 아이템 중 마지막 것을 제거한다
        cardItems.findLast { it is NoteListItem.NoteCard }?.also {
            // Removing the last card drops its container from the used set below, so it is rebuilt
            // from all accumulated items; a card for container 7 with two items gets a third when
            // the next page brings one.
            cardItems.remove(it)
        }

        // Containers that already have a card; new cards whose first item belongs to one of them
        // are skipped.
        val usedTaskContainerIds =
            cardItems.ofType<NoteListItem.NoteCard>().mapNotNull { it.items.firstOrNull()?.taskContainerId }

        // Regroups every accumulated item, not only the new page; items with no taskConsumptions
        // never get a card.
        noteItems.ofType<NoteItem>()
            .filter { it.taskConsumptions.isNotEmpty() }
            .groupBy {
                // Question notes gather all items of one task container into a card, while other
                // types give one card per item id.
                if (noteType == NoteType.QUESTION) it.taskContainerId else it.id
            }
            .values.map { cardItems ->
                // element.order 순으로 정렬한다
                cardItems.sortedBy { it.element.order }
            }
            .map { NoteListItem.NoteCard(it) }
            .filterNot { card ->
                card.items.firstOrNull()?.let { usedTaskContainerIds.contains(it.taskContainerId) } ?: true
            }
            .forEach {
                // The this qualifier reaches the adapter field, which the lambda parameter named
                // cardItems above shadows; cards are appended in first-seen group order.
                this.cardItems.add(it)
            }

        // A full refresh is used because a header, a removed card and appended cards can all shift
        // positions in one call.
        notifyDataSetChanged()
    }

    /**
     * filterPassed is kept, and the next addAll re-adds the header and starts deduplication from
     * an empty list.
     */
    fun clear() {
        cardItems.clear()
        noteItems.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount() = cardItems.size

    override fun getItemViewType(position: Int): Int {
        // No else branch is needed because the cases cover every NoteListItem subtype.
        return when (cardItems[position]) {
            is NoteListItem.QuizHeader -> NoteViewType.QUIZ_HEADER.ordinal
            is NoteListItem.ResultHeader -> NoteViewType.RESULT_HEADER.ordinal
            is NoteListItem.NoteCard -> NoteViewType.ITEM.ordinal
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = cardItems[position]
        // A holder whose type does not match the item type is left unbound.
        if (holder is NoteHeaderViewHolder && data is NoteListItem.QuizHeader) {
            holder.set(data, listener)
        } else if (holder is StatsHeaderViewHolder && data is NoteListItem.ResultHeader) {
            holder.set(data)
        } else if (holder is NoteViewHolder && data is NoteListItem.NoteCard) {
            holder.set(data, listener, filterPassed)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        // A viewType with no NoteViewType ordinal throws.
        val type = NoteViewType.values().getOrNull(viewType) ?: throw RuntimeException()

        return when (type) {
            NoteViewType.QUIZ_HEADER -> NoteHeaderViewHolder(
                inflater.inflate(
                    R.layout.layout_my_note_item_quiz_header,
                    parent,
                    false
                )
            )
            NoteViewType.RESULT_HEADER -> StatsHeaderViewHolder(
                inflater.inflate(
                    R.layout.layout_my_note_item_result_header,
                    parent,
                    false
                )
            )
            NoteViewType.ITEM -> NoteViewHolder(
                inflater.inflate(
                    R.layout.layout_my_note_item,
                    parent,
                    false
                )
            )
        }
    }

    /**
     * Finds the card by its first item id and sets bookmarked on every item in that card.
     */
    fun updateItem(noteCardItem: NoteListItem.NoteCard, filterPassed: Boolean) {
        // Only the one note item whose id equals the card's first item id is changed here, so a
        // card rebuilt later from noteItems sees the flag on that item.
        noteItems
            .ofType<NoteItem>()
            .firstOrNull { it.id == noteCardItem.items.firstOrNull()?.id }?.also { noteItem ->
                noteItems.indexOf(noteItem)
                    .takeIf { it >= 0 }?.also { index ->
                        noteItems[index] = noteItems[index].copy(bookmarked = filterPassed)
                    }
            }

        // Empty cards are filtered out first so first() below cannot throw.
        cardItems
            .ofType<NoteListItem.NoteCard>()
            .filter { it.items.isNotEmpty() }
            .firstOrNull { it.items.first().id == noteCardItem.items.firstOrNull()?.id }?.also {
                // The cardItems index is the adapter position, since any header sits in the same
                // list.
                cardItems.indexOf(it)
                    .takeIf { it >= 0 }?.also { index ->
                        (cardItems[index] as? NoteListItem.NoteCard)?.also { item ->
                            cardItems[index] = NoteListItem.NoteCard(item.items.map {
                                // Each item gets a copy and the card is replaced by a new instance
                                // rather than changed in place.
                                it.copy(bookmarked = filterPassed)
                            })
                            // Only this row rebinds, and it binds with the adapter-wide
                            // filterPassed from addAll, since this method leaves that field
                            // unchanged.
                            notifyItemChanged(index)
                        }
                    }
            }
    }

}
