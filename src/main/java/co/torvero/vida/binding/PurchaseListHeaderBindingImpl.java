/*
 * Locates the header's root ConstraintLayout and title view and binds nothing else. With no
 * variables or observed fields, a binding pass only clears the dirty flag. The title is found by
 * id in slot 1 of a two-slot map, and the root sits in slot 0.
 */
package co.torvero.vida.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ooo.langoo.santatoeic.R;

public class PurchaseListHeaderBindingImpl extends PurchaseListHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvTitle, 1);
    }
    @NonNull
    private final ConstraintLayout constraintLayout;

    public PurchaseListHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills two slots from the view tree, and the private constructor unpacks
        // them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private PurchaseListHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable slots are needed, since nothing is watched.
        super(bindingComponent, root, 0
            , (AppCompatTextView) bindings[1]
            );
        this.constraintLayout = (ConstraintLayout) bindings[0];
        // Clears the root's binding tag after mapBindings has located it.
        this.constraintLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The full-rebind bit keeps hasPendingBindings true until the first pass.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Accepts every id and stores nothing.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change notification ever schedules a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is the whole pass. No view is updated.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    // dirty flag; 0x1L means a full rebind is pending
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
