/*
 * Binds a Purchase.Term to the purchase terms layout. setTerm and invalidateAll raise bits in
 * mDirtyFlags under the object's lock and then ask for a rebind. executeBindings later takes and
 * clears those bits in one locked step, and it writes the texts only when the term bit or the
 * full-rebind bit is set. A null term leaves both strings null, and those nulls are passed to the
 * texts.
 */
package co.torvero.vida.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import co.torvero.vida.model.payment.Purchase;

/**
 * Writes term.title and term.description into the two bound texts.
 */
public class PurchaseListTermsBindingImpl extends PurchaseListTermsBinding {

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
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;

    public PurchaseListTermsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the three tagged views of root into an array indexed by slot, and
        // the private constructor reads slots 0 to 2 from it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PurchaseListTermsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Each tag is cleared once its view is found, so the layout's binding tag does not stay on
        // the view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit, so the first executeBindings writes both texts even if no term
        // was ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment replaces any pending term bit. 0x2 alone still passes the 0x3 mask in
                // executeBindings, so both texts are written anyway.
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
        // Any other id returns false, which tells the caller the variable does not belong to this
        // layout.
        boolean variableSet = true;
        // 12 is the variable id of term.
        if (12 == variableId) {
            // Null passes through the cast, while a non-Term object under id 12 makes it throw
            // ClassCastException.
            setTerm((Purchase.Term) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTerm(@Nullable Purchase.Term Term) {
        this.term = Term;
        synchronized(this) {
            // OR keeps a full-rebind bit that is already pending.
            mDirtyFlags |= 0x1L;
        }
        // Uses the same id 12 that setVariable accepts, so listeners on this binding learn that
        // term changed.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes a local field count of 0, so there are no observed fields, and
        // this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are read and cleared together under the lock, so bits set by a setTerm during
            // this run stay for the next run.
            mDirtyFlags = 0;
        }
        Purchase.Term term = this.term;
        java.lang.String termTitle = null;
        java.lang.String termDescription = null;

        // Mask 0x3 covers the term bit and the full-rebind bit. For example, after invalidateAll
        // alone (0x2) the term is still read and both texts are written.
        if ((dirtyFlags & 0x3L) != 0) {

                if (term != null) {
                    // read term.title
                    termTitle = term.getTitle();
                    // read term.description
                    termDescription = term.getDescription();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Each string goes to its TextView even when it is null, which happens whenever term
            // is null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, termTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, termDescription);
        }
    }
    // dirty flags: 0x1L term, 0x2L full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
