/*
 * Base RecyclerView holder that exposes its item view as the container view and reads that view's
 * context lazily on first use.
 */
package co.torvero.vida.viewmodel

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer

abstract class LayoutContainerViewHolder constructor(
    override val containerView: View) : RecyclerView.ViewHolder(containerView),
    LayoutContainer {

  private val contextLazy = lazy { itemView.context }
  protected val context: Context by contextLazy
}
