/*
 * Holds the Santa coin steps in one list and maps each Step subtype to its own view type, layout
 * and view holder; all holders share the one AgreementListener. addItems appends steps, and
 * nextStep moves the expanded flag along by mutating the Step objects in place. Both methods
 * notify RecyclerView of only the positions they touched, so those rows rebind from the changed
 * items.
 */
package co.torvero.vida.settings.coin

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.torvero.vida.model.coin.Step
import co.torvero.vida.model.coin.Step1
import co.torvero.vida.model.coin.Step2
import co.torvero.vida.model.coin.Step3
import ooo.langoo.santatoeic.R

/**
 * The three Santa coin steps in order: phone number, SMS code, terms. Only the expanded step shows
 * its inputs; nextStep completes a step and opens the one after it.
 */
class StepAdapter(private val listener: AgreementListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = ArrayList<Step>()

    fun addItems(steps: List<Step>) {
        val start = items.size
        items.addAll(steps)
        notifyItemRangeInserted(start, steps.size)
    }

    /**
     * Marks step completed and collapsed, and expands the step after it, if any.
     */
    fun nextStep(step: Step) {
        // The match is by identity, not equality. An equal copy of a step is not found, and the
        // call then changes nothing.
        val index = items.indexOfFirst { it === step }
        if (index < 0) return

        step.completed = true
        step.expanded = false
        items.getOrNull(index + 1)?.expanded = true
        // Rebinds the completed step and the row after it. For example, with the step at index 0,
        // rows 0 and 1 are rebound, and row 1 now shows its inputs.
        notifyItemRangeChanged(index, 2)
    }

    override fun getItemCount() = items.size

    /**
     * The three branches need no else, so a new Step subtype fails to compile here until it is
     * mapped.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is Step1 -> TYPE_PHONE_NUMBER
        is Step2 -> TYPE_CERTIFICATION
        is Step3 -> TYPE_AGREEMENT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type that is not one of the first two falls through to the agreement holder.
        return when (viewType) {
            TYPE_PHONE_NUMBER -> PhoneNumberStepViewHolder(
                inflater.inflate(R.layout.layout_coin_phone_number_step, parent, false), listener)
            TYPE_CERTIFICATION -> CertificationStepViewHolder(
                inflater.inflate(R.layout.layout_coin_certification_step, parent, false), listener)
            else -> AgreementStepViewHolder(
                inflater.inflate(R.layout.layout_coin_agreement_step, parent, false), listener)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts hold because getItemViewType and onCreateViewHolder pair each subtype with the
        // same holder.
        when (val item = items[position]) {
            is Step1 -> (holder as PhoneNumberStepViewHolder).bind(item)
            is Step2 -> (holder as CertificationStepViewHolder).bind(item)
            is Step3 -> (holder as AgreementStepViewHolder).bind(item)
        }
    }

    companion object {
        /**
         * These values only need to be distinct, since they are the key that links getItemViewType
         * to onCreateViewHolder.
         */
        private const val TYPE_PHONE_NUMBER = 0
        private const val TYPE_CERTIFICATION = 1
        private const val TYPE_AGREEMENT = 2
    }
}
