/*
 * Immutable text-field state whose top hint is resolved from a string resource once a Context is
 * given.
 */
package co.torvero.vida.model.widget

import android.content.Context
import ooo.langoo.santatoeic.R

data class TorveroEditTextState(
		val type: Type = Type.DEFAULT,
		val _topHint: Int = R.string.empty,
		val valueToFormat: Any? = null,
		val rotation: Boolean = false,
) {
	enum class Type {
		DEFAULT,
		CHECK,
		ERROR,
		VALID
	}
	/**
	 * Formats the resource with valueToFormat only when that value is non-null.
	 */
	val topHint: (context: Context) -> String
		get() = { context: Context ->
			if (valueToFormat != null)
				String.format(context.getString(_topHint), valueToFormat)
			else
				context.getString(_topHint)
		}
}
