/*
 * Fills the header's two texts from a Purchase.CategoryHeader. setItem stores the value, sets
 * dirty bit 0x1 and requests a rebind. executeBindings later takes the bits under the lock and,
 * when item or a full rebind is pending, copies title and subtitle into the views. Nothing is
 * observed, so later changes inside the same item object are not shown until setItem or
 * invalidateAll runs again.
 */
package co.torvero.vida.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import co.torvero.vida.model.payment.Purchase;

/**
 * Writes item.title and item.subtitle into the two bound texts.
 */
public class PurchaseCollaborationHeaderBindingImpl extends PurchaseCollaborationHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 and 2 come from the layout's binding tags; no view is found by id.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;

    public PurchaseCollaborationHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root at 0, the title text at 1 and the subtitle text at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PurchaseCollaborationHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Each setTag(null) removes the binding tag from a view once that view is captured.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone passes the 0x3 check in executeBindings, so the first pass writes both
                // texts even while item is still null.
                mDirtyFlags = 0x2L;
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
        // 7 is the variable id of item.
        if (7 == variableId) {
            setItem((Purchase.CategoryHeader) variable);
        }
        else {
            // Any other id is refused with false.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable Purchase.CategoryHeader Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of property 7 are told before the rebind is scheduled; setting the same item
        // again still marks 0x1 and rewrites the texts.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the bits under one lock means a setItem that arrives during the
            // view writes sets 0x1 again and gets a later pass.
            mDirtyFlags = 0;
        }
        Purchase.CategoryHeader item = mItem;
        java.lang.String itemTitle = null;
        java.lang.String itemSubtitle = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null item both strings stay null, and the texts are set from null, which
                // a TextView shows as empty.
                if (item != null) {
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.subtitle
                    itemSubtitle = item.getSubtitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Example: setItem(h) leaves 0x1, and 0x1 & 0x3 = 1, so h.title goes to mboundView1
            // and h.subtitle to mboundView2; the adapter skips any view whose text is already
            // equal.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, itemTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, itemSubtitle);
        }
    }
    // dirty flags: 0x1L item, 0x2L full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
