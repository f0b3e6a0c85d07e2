/*
 * Holds a static header row, which the adapter never binds data to.
 */
package co.torvero.vida.curation.history

import android.view.View
import co.torvero.vida.viewmodel.LayoutContainerViewHolder

class CourseHistoryHeaderHolder(override val containerView: View) : LayoutContainerViewHolder(containerView)
