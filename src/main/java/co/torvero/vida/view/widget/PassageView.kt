package co.torvero.vida.view.widget

import android.content.Context
import android.util.AttributeSet

/**
 * One passage of a PassageBoxView. It holds the passage's column of paragraphs as its first child,
 * which PassageBoxView updates in place.
 */
class PassageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ContentBlock(context, attrs)
