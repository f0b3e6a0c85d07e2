/*
 * Locates the views of a purchase item row and hands them to the PurchaseItemBinding constructor.
 * There are no variables and no observed fields, so a binding pass only clears the dirty flag. The
 * root sits in slot 0 of an eleven-slot map, and every other view is found by id.
 */
package co.torvero.vida.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ooo.langoo.santatoeic.R;

public class PurchaseItemBindingImpl extends PurchaseItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ten ids map to slots 1 to 10. Slot 0 is the root view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvTitle, 1);
        sViewsWithIds.put(R.id.tvSubtitle, 2);
        sViewsWithIds.put(R.id.tvDesc, 3);
        sViewsWithIds.put(R.id.viewLine, 4);
        sViewsWithIds.put(R.id.tvOriginal, 5);
        sViewsWithIds.put(R.id.tvPaid, 6);
        sViewsWithIds.put(R.id.tvOriginalPrice, 7);
        sViewsWithIds.put(R.id.tvPaidPrice, 8);
        sViewsWithIds.put(R.id.tvDiscountRate, 9);
        sViewsWithIds.put(R.id.btnPurchase, 10);
    }

    public PurchaseItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private PurchaseItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are zero observable slots, because nothing here watches a LiveData or an
        // observable.
        super(bindingComponent, root, 0
            , (Button) bindings[10]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[3]
            , (TextView) bindings[9]
            , (TextView) bindings[5]
            , (TextView) bindings[7]
            , (TextView) bindings[6]
            , (TextView) bindings[8]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (View) bindings[4]
            );
        // The container is bindings[0], the root, and its binding tag is cleared once it has been
        // located.
        this.container.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit, so hasPendingBindings reports work until the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Returns true for every id and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so a change notification never schedules a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no view updates to make. Clearing the flags is what turns hasPendingBindings
        // false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    // dirty flag; 0x1L means a full rebind is pending
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
