/*
 * Concrete binding for the collaboration item layout, which collects its twelve views by id
 * through mapBindings and passes them to the base constructor. The root ConstraintLayout is kept
 * privately. The layout has no variables or observable fields, so the dirty-flag cycle only clears
 * itself. invalidateAll sets bit 0x1 and requests a rebind, executeBindings resets the flags to
 * zero without touching any view, and hasPendingBindings stays true until that pass runs.
 */
package co.torvero.vida.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ooo.langoo.santatoeic.R;

public class PurchaseCollaborationItemBindingImpl extends PurchaseCollaborationItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each view id maps to its slot in the array that mapBindings returns. Slot 0 is left for
        // the root layout, which the private constructor reads back.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivBackground, 1);
        sViewsWithIds.put(R.id.tvTitle, 2);
        sViewsWithIds.put(R.id.tvSubtitle, 3);
        sViewsWithIds.put(R.id.tvLeftOverCount, 4);
        sViewsWithIds.put(R.id.tvMonthPrice, 5);
        sViewsWithIds.put(R.id.layoutCount, 6);
        sViewsWithIds.put(R.id.tvDiscountRate, 7);
        sViewsWithIds.put(R.id.tvOriginalPrice, 8);
        sViewsWithIds.put(R.id.tvDiscountPrice, 9);
        sViewsWithIds.put(R.id.tvFinalDiscountRate, 10);
        sViewsWithIds.put(R.id.tvPaidPrice, 11);
        sViewsWithIds.put(R.id.tvDiscountRateBadge, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public PurchaseCollaborationItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the array length, one more than the highest slot (12). A new id given slot 13
        // would also need this count raised, or mapBindings would have no room for it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private PurchaseCollaborationItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order; for example,
        // tvDiscountPrice is slot 9 but the third view argument. 0 means no observable fields are
        // tracked.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the layout tag that marked the root during mapping, then setRootTag records this
        // binding on the root so later lookups on that view return it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only dirty bit this binding uses.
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
            // Stores nothing and reports true for every variable id.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because there are no observed fields whose change could require a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Applies no view updates and only clears the pending state.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
