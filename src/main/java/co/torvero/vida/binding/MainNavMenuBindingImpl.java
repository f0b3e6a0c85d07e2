/*
 * Keeps the drawer menu in step with MainViewModel. setVm and changes to the observed isNewEvent
 * LiveData only OR bits into mDirtyFlags and ask for a rebind. executeBindings later takes and
 * clears those bits under the lock, reads the model and writes two views. The constructor maps the
 * root and eight menu views into slots, passes the eight to the superclass and leaves a full
 * rebind pending, so the first pass covers both properties.
 */
package co.torvero.vida.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ooo.langoo.santatoeic.R;

/**
 * Binds MainViewModel to the drawer menu: vm.isNewEvent shows the event item's tail icon (local
 * field 0, dirty bit 0x1), and vm.hideMenu hides the vocabulary item. Bit 0x2 marks a new vm and
 * bit 0x4 a full rebind.
 */
public class MainNavMenuBindingImpl extends MainNavMenuBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no includes. Slot 0 is the root; the container and the seven items are found
        // by id.
        sIncludes = null;
        // Each entry maps a view id to its slot in the array that mapBindings returns, and the
        // slot numbers must match the indexes read in the private constructor; for example
        // R.id.menuEvent at 7 is read as bindings[7].
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.containerMenu, 1);
        sViewsWithIds.put(R.id.menuStudy, 2);
        sViewsWithIds.put(R.id.menuFola, 3);
        sViewsWithIds.put(R.id.menuMyNote, 4);
        sViewsWithIds.put(R.id.menuVoca, 5);
        sViewsWithIds.put(R.id.menuSpecialOffer, 6);
        sViewsWithIds.put(R.id.menuEvent, 7);
        sViewsWithIds.put(R.id.menuSettings, 8);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public MainNavMenuBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root at 0 plus the eight ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    /**
     * The casts follow the superclass's parameter order, not slot order, so each one has to use
     * the slot that sViewsWithIds gave its id.
     */
    private MainNavMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, for the vm.isNewEvent LiveData.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[1]
            , (co.torvero.vida.view.widget.NavMenu) bindings[7]
            , (co.torvero.vida.view.widget.NavMenu) bindings[3]
            , (co.torvero.vida.view.widget.NavMenu) bindings[4]
            , (co.torvero.vida.view.widget.NavMenu) bindings[8]
            , (co.torvero.vida.view.widget.NavMenu) bindings[6]
            , (co.torvero.vida.view.widget.NavMenu) bindings[2]
            , (co.torvero.vida.view.widget.NavMenu) bindings[5]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag lets this binding be found again from the root view; invalidateAll then
        // replaces the all-ones start value with 0x4.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x4 alone already passes both the 0x7 and 0x6
                // checks in executeBindings.
                mDirtyFlags = 0x4L;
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
        // Any id but 13 returns false, so the caller can tell that the variable was not taken.
        boolean variableSet = true;
        // 13 is the variable id of vm
        if (13 == variableId) {
            setVm((co.torvero.vida.main.MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable co.torvero.vida.main.MainViewModel Vm) {
        this.vm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies observers of property 13, then schedules executeBindings; bit 0x2 makes that
        // pass reread both vm.isNewEvent and vm.hideMenu.
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the only one, registered by updateLiveDataRegistration(0, ...)
                // in executeBindings.
                return onChangeVmIsNewEvent((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmIsNewEvent(androidx.lifecycle.LiveData<java.lang.Boolean> vmIsNewEvent, int fieldId) {
        // Only fieldId 0 counts. Returning true makes the base class schedule a rebind, and with
        // 0x1 alone that pass rereads isNewEvent but not hideMenu.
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
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives while the views are
            // being written sets fresh bits and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        co.torvero.vida.main.MainViewModel vm = this.vm;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmIsNewEvent = null;
        java.lang.Boolean vmIsNewEventGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxVmIsNewEventGetValue = false;
        boolean vmHideMenu = false;
        boolean vmHideMenuNot = false;

        if ((dirtyFlags & 0x7L) != 0) {

                if (vm != null) {
                    // read vm.isNewEvent
                    vmIsNewEvent = vm.isNewEvent();
                }
                // Runs even when vm is null: registering null drops the observer on the previous
                // vm's LiveData, and the icon is then set from false.
                updateLiveDataRegistration(0, vmIsNewEvent);

                // A null LiveData and a null value both end as false after safeUnbox.
                if (vmIsNewEvent != null) {
                    // read vm.isNewEvent.getValue()
                    vmIsNewEventGetValue = vmIsNewEvent.getValue();
                }

                // read safeUnbox(vm.isNewEvent.getValue())
                androidxDatabindingViewDataBindingSafeUnboxVmIsNewEventGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmIsNewEventGetValue);
            // hideMenu is read through a plain getter with no observer, so it is reread only on
            // 0x2 or 0x4. For example, flags 0x1 give 0x1 & 0x6 = 0, so this block and the
            // menuVoca write below are skipped.
            if ((dirtyFlags & 0x6L) != 0) {

                    if (vm != null) {
                        // read vm.hideMenu
                        vmHideMenu = vm.getHideMenu();
                    }

                    // read !vm.hideMenu
                    vmHideMenuNot = !vmHideMenu;
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.menuEvent.setTailIconVisibility(androidxDatabindingViewDataBindingSafeUnboxVmIsNewEventGetValue);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // goneUnless receives !hideMenu, so hideMenu true passes false; with a null vm,
            // hideMenu stays false and true is passed.
            co.torvero.vida.main.ImageBindingAdapters.goneUnless(this.menuVoca, vmHideMenuNot);
        }
    }
    // dirty flags: 0x1L vm.isNewEvent, 0x2L vm, 0x4L full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
