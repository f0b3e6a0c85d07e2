package common.android.ext.dimension

import android.content.Context
import android.util.TypedValue

/**
 * Converts this many dp to pixels.
 */
fun Float.toPixel(context: Context): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, context.resources.displayMetrics)
