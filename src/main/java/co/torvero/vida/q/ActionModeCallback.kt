/*
 * Gives ActionMode.Callback default bodies so implementers override only what they need; by
 * default onCreateActionMode returns false, which aborts the action mode.
 */
package co.torvero.vida.q

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem

interface ActionModeCallback : ActionMode.Callback {
    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?) = true
    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?) = false
    override fun onDestroyActionMode(mode: ActionMode?) {}
    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?) = false
}
