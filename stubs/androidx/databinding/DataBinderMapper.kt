// Stand-in for androidx.databinding.DataBinderMapper of the androidx data-binding runtime (not
// served by any registry): what the app's androidx.databinding.DataBinderMapperImpl implements, so
// that DataBindingUtil can make the binding class of a layout.
package androidx.databinding

import android.view.View

abstract class DataBinderMapper {
    /** A new binding of the layout inflated at view, or null when layoutId is not a binding layout. */
    abstract fun getDataBinder(bindingComponent: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding?

    /** The same for a merge layout whose roots were added to a parent. */
    abstract fun getDataBinder(
        bindingComponent: DataBindingComponent?,
        view: Array<View>,
        layoutId: Int
    ): ViewDataBinding?

    /** The layout id for a root view's "layout/NAME_0" tag, or 0 when the tag names no binding layout. */
    abstract fun getLayoutId(tag: String): Int

    /** The name of a BR id, or null when unknown. */
    abstract fun convertBrIdToString(id: Int): String?
}
