/*
 * Connects a PurchaseViewModel to the purchase screen: it finds the views once, watches the
 * model's state LiveData and pushes the top link item into the included link layout. Each change
 * sets a bit in mDirtyFlags under the object's lock. executeBindings later reads and clears those
 * bits in one step, then decides which views to refresh. Clicks on the link and on the toolbar
 * navigation go through two callback objects that route back into this class, which forwards them
 * to whatever model is current. The included link binding shares invalidation, pending-binding
 * checks and the lifecycle owner with this one.
 */
package co.torvero.vida.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import co.torvero.vida.generated.callback.ExternalLinkClickCallback;
import co.torvero.vida.generated.callback.Function0Callback;
import co.torvero.vida.model.payment.Purchase;
import co.torvero.vida.payment.ExternalLinkClickListener;
import co.torvero.vida.payment.PaymentBindingAdapters;
import co.torvero.vida.payment.PurchaseViewModel;
import co.torvero.vida.view.widget.LoadingView;

import com.google.android.material.appbar.AppBarLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import ooo.langoo.santatoeic.R;

public class ActivityPurchaseBindingImpl extends ActivityPurchaseBinding implements ExternalLinkClickCallback.Listener, Function0Callback.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are eight slots in total. The included layout_purchase_link sits inside the view
        // in slot 2, and its binding is stored in slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(2, 
            new String[] {"layout_purchase_link"},
            new int[] {3},
            new int[] {R.layout.layout_purchase_link});
        // These views are found by id rather than by binding tag, and each maps to one of slots 4
        // to 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 4);
        sViewsWithIds.put(R.id.rvPurchase, 5);
        sViewsWithIds.put(R.id.progress, 6);
        sViewsWithIds.put(R.id.loadingView, 7);
    }
    @NonNull
    private final CoordinatorLayout coordinatorLayout;
    @NonNull
    private final LinearLayout linkContainer;
    @Nullable
    private final Function0 mCallbackNavigation;
    @Nullable
    private final ExternalLinkClickListener mCallbackExternalLink;
    @Nullable
    private final PurchaseLinkBinding linkBinding;

    public ActivityPurchaseBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills the slot array that the private
        // constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityPurchaseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable slot, which executeBindings uses for the state LiveData.
        // Slot 1 is the toolbar, which is located by its tag rather than by id.
        super(bindingComponent, root, 1
            , (AppBarLayout) bindings[4]
            , (LoadingView) bindings[7]
            , (ContentLoadingProgressBar) bindings[6]
            , (RecyclerView) bindings[5]
            , (Toolbar) bindings[1]
            );
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        // Clears the tag that marked this view for mapBindings.
        this.coordinatorLayout.setTag(null);
        this.linkContainer = (LinearLayout) bindings[2];
        this.linkContainer.setTag(null);
        this.linkBinding = (PurchaseLinkBinding) bindings[3];
        // Registers the include as a child binding, so it is rebound along with this one.
        setContainedBinding(this.linkBinding);
        this.toolbar.setTag(null);
        setRootTag(root);
        // The integers are source ids that are passed back to the callback methods. Both callbacks
        // reach the model only when the click happens.
        mCallbackExternalLink = new ExternalLinkClickCallback(this, 2);
        mCallbackNavigation = new Function0Callback(this, 1);
        // Starts with the full-rebind bit, so the first executeBindings sets everything, including
        // the click handlers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, which drops any finer bits. That is enough because
                // 0x4 alone passes every check in executeBindings.
                mDirtyFlags = 0x4L;
        }
        linkBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included link layout also counts, so this returns true when only the
        // include has something to bind.
        if (linkBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 13 is accepted. Any other id changes nothing and returns false.
        if (13 == variableId) {
            setVm((PurchaseViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable PurchaseViewModel Vm) {
        this.vm = Vm;
        synchronized(this) {
            // Bit 0x2 marks the model itself as replaced. The next executeBindings then re-reads
            // vm.state and moves the LiveData registration to the new model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarding the owner keeps the include's LiveData observation on the same lifecycle as
        // this binding.
        linkBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 holds the state LiveData registered in executeBindings. Returning true
                // asks the base class to rebind.
                return onChangeVmState((LiveData<PurchaseViewModel.PurchaseState>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmState(LiveData<PurchaseViewModel.PurchaseState> VmState, int fieldId) {
        // Only fieldId 0 sets bit 0x1. Any other id returns false and schedules nothing.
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
        long dirtyFlags = 0;
        // The flags are read and cleared together under the lock. A change that arrives while the
        // views are being updated therefore sets fresh bits for the next pass instead of being
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PurchaseViewModel vm = this.vm;
        LiveData<PurchaseViewModel.PurchaseState> vmState = null;
        Purchase.Link vmStateTopLinkItem = null;
        PurchaseViewModel.PurchaseState vmStateGetValue = null;

        // Any of the three bits in 0x7 triggers a re-read. For example, setVm alone leaves 0x2,
        // which passes this check but fails the 0x4 check further down.
        if ((dirtyFlags & 0x7L) != 0) {

                if (vm != null) {
                    // read vm.state
                    vmState = vm.getState();
                }
                // Registration runs even when vmState is null, so the old LiveData stops being
                // observed once the model is removed.
                updateLiveDataRegistration(0, vmState);

                if (vmState != null) {
                    // read vm.state.getValue()
                    vmStateGetValue = vmState.getValue();
                }

                // If the model, its state or the state's value is null, the top link item stays
                // null, and that null is still passed to the include.
                if (vmStateGetValue != null) {
                    // read vm.state.getValue().getTopLinkItem()
                    vmStateTopLinkItem = vmStateGetValue.getTopLinkItem();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.linkBinding.setItem(vmStateTopLinkItem);
        }
        // The click handlers are final fields fixed at construction, so they are set only on a
        // full rebind.
        if ((dirtyFlags & 0x4L) != 0) {
            this.linkBinding.setOnClick(mCallbackExternalLink);
            PaymentBindingAdapters.bindOnClickNavigation(this.toolbar, mCallbackNavigation);
        }
        // Runs the include's pending bindings right after its item was set, so both layouts update
        // in the same pass.
        executeBindingsOn(linkBinding);
    }

    @Override
    public final void _internalCallbackInvoke1(int sourceId ) {
        PurchaseViewModel vm = this.vm;
        boolean vmNotNull = (vm) != (null);
        if (vmNotNull) {
            vm.onClickExternalLink();
        }
    }
    @Override
    public final Unit _internalCallbackInvoke(int sourceId ) {
        PurchaseViewModel vm = this.vm;
        boolean vmNotNull = (vm) != (null);
        if (vmNotNull) {
            vm.onClickNavigation();
        }
        return null;
    }

    // dirty flags: 0x1L vm.state, 0x2L vm, 0x4L full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
