/*
 * Builds the card binding by mapping the root and thirteen views by id into fourteen slots and
 * passing them, reordered, to PurchaseCardBinding. No variables and no observed fields are
 * involved, so a rebind only clears the dirty flag set in the constructor.
 */
package co.torvero.vida.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ooo.langoo.santatoeic.R;

/**
 * The layout declares no variables, so nothing is bound after construction. The object only
 * captures views and tracks one dirty bit.
 */
public class PurchaseCardBindingImpl extends PurchaseCardBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root; the views are found by id.
        sViewsWithIds = new android.util.SparseIntArray();
        // These slot numbers are the indexes the private constructor reads; for example
        // ivBackground at 1 becomes bindings[1] and tvCountdown at 13 becomes bindings[13].
        sViewsWithIds.put(R.id.ivBackground, 1);
        sViewsWithIds.put(R.id.tvTitle, 2);
        sViewsWithIds.put(R.id.tvSubtitle, 3);
        sViewsWithIds.put(R.id.tvMonthPrice, 4);
        sViewsWithIds.put(R.id.ivBadge, 5);
        sViewsWithIds.put(R.id.tvOriginalPrice, 6);
        sViewsWithIds.put(R.id.tvFinalDiscountRate, 7);
        sViewsWithIds.put(R.id.tvPaidPrice, 8);
        sViewsWithIds.put(R.id.tvDisablePurchase, 9);
        sViewsWithIds.put(R.id.ivTimeAttack, 10);
        sViewsWithIds.put(R.id.ivEvent, 11);
        sViewsWithIds.put(R.id.tvTimeAttack, 12);
        sViewsWithIds.put(R.id.tvCountdown, 13);
    }
    public PurchaseCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fourteen slots: the root at 0 plus thirteen ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private PurchaseCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow PurchaseCardBinding's parameter order, so the slot indexes jump
        // about; bindings[0], the root, becomes the container field.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[2]
            );
        // container is the root, so this clears the root's tag; there is no separate root field
        // here.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the single bit, which executeBindings clears without writing any view.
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero local fields were passed to the superclass, so there is no observed field to report
        // a change for.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // After this reset, hasPendingBindings reports false until invalidateAll is called
            // again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
