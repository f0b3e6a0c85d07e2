/*
 * Holds a row view that has nothing to bind.
 */
package co.torvero.vida.curation.course.single

import android.view.View
import co.torvero.vida.viewmodel.LayoutContainerViewHolder

class EmptyViewHolder(override val containerView: View) : LayoutContainerViewHolder(containerView)
