/*
 * Extension form of paperview contentColor, with isAnswer false by default.
 */
package co.torvero.vida.viewmodel2.paperview

import android.content.Context

fun Context.contentColor(isAnswer: Boolean = false): Int = co.torvero.vida.paperview.contentColor(this, isAnswer)
