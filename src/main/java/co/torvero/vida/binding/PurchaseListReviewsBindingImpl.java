/*
 * Implements the reviews binding as a container with no expressions of its own. It maps the root,
 * the included header and the ViewPager into three slots. It then forwards invalidation, pending
 * checks, the lifecycle owner and the bind pass to the header binding. Its own dirty bits only
 * record that something changed.
 */
package co.torvero.vida.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ooo.langoo.santatoeic.R;

public class PurchaseListReviewsBindingImpl extends PurchaseListReviewsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Three slots: 0 is the root LinearLayout, 1 is the binding for purchase_list_header
        // included in the root at index 0, and 2 is the ViewPager found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"purchase_list_header"},
            new int[] {1},
            new int[] {R.layout.purchase_list_header});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.vpReviews, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public PurchaseListReviewsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PurchaseListReviewsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, the header binding in slot 0, which onFieldChange case 0 handles.
        super(bindingComponent, root, 1
            , (co.torvero.vida.binding.PurchaseListHeaderBinding) bindings[1]
            , (androidx.viewpager.widget.ViewPager) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Invalidates the header too, so a full refresh also rebinds the included layout.
        layoutHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the header counts as pending here, because the header binds as part of
        // this binding's pass.
        if (layoutHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner down so LiveData used by the header is observed under the same
        // lifecycle.
        layoutHeader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutHeader((co.torvero.vida.binding.PurchaseListHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutHeader(co.torvero.vida.binding.PurchaseListHeaderBinding LayoutHeader, int fieldId) {
        // field id 0 means any property changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The bits are cleared without being read, because nothing in this layout depends on
            // them.
            mDirtyFlags = 0;
        }
        // executeBindingsOn runs the header's pending bindings within this pass.
        executeBindingsOn(layoutHeader);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutHeader
        flag 1 (0x2L): null
    flag mapping end*/
}
