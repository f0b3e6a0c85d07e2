/*
 * Binds the navigation header views to a MainViewModel. The constructor maps the inflated layout
 * into slots and schedules a full bind. setVm and the nine LiveData change handlers only set bits
 * in mDirtyFlags. executeBindings later takes and clears those bits, rereads just the affected
 * LiveData values and pushes them into the views through the binding adapters. Each observed
 * LiveData has one index from 0 to 8, and that same index is its updateLiveDataRegistration slot,
 * its onFieldChange case and its dirty bit. Every change to the bits after construction happens
 * under the instance lock.
 */
package co.torvero.vida.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ooo.langoo.santatoeic.R;

public class MainNavHeaderBindingImpl extends MainNavHeaderBinding {

    /**
     * There are no included sub-layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found by resource id rather than through a bound slot. The two guidelines land in
        // slots 9 and 10, the indexes the private constructor casts them from.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.glStart, 9);
        sViewsWithIds.put(R.id.glEnd, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * mapBindings walks the root and fills an 11-slot array: slot 0 is the root layout, slots 1 to
     * 8 are the bound views, and slots 9 and 10 are the guidelines. The private constructor
     * unpacks this array.
     */
    public MainNavHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private MainNavHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 9 passed to the base class is the number of LiveData slots this binding can observe,
        // one per onFieldChange case 0 to 8. The cast order below must match both sViewsWithIds
        // and the slots mapBindings assigned, or a view is cast to the wrong type.
        super(bindingComponent, root, 9
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (androidx.constraintlayout.widget.Group) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (co.torvero.vida.view.widget.LoadingView) bindings[8]
            );
        // Clears the tags these views carried from the inflated layout, now that mapBindings has
        // matched them to slots.
        this.groupCountDown.setTag(null);
        this.ivCollabo.setTag(null);
        this.ivLogo.setTag(null);
        this.layoutDescription.setTag(null);
        // Slot 0 is the root ConstraintLayout. It is kept privately because no expression writes
        // to it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvCountDown.setTag(null);
        this.tvDescription.setTag(null);
        this.tvLink.setTag(null);
        this.viewTimeAttackLoading.setTag(null);
        // Stores this binding on the root view so the binding can be looked up from the view
        // later.
        setRootTag(root);
        // Sets only flag 10, and every mask in executeBindings includes that flag. The first pass
        // therefore writes every view even while vm is still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because flag 10 alone already selects every block and
                // any older bits add nothing.
                mDirtyFlags = 0x400L;
        }
        // Schedules executeBindings instead of running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending work, including a lone flag 10 left by invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 13 is the variable id of vm
        if (13 == variableId) {
            // vm is the only variable this layout accepts. Any other id is left alone and reported
            // as false, so a caller can tell the variable does not exist here.
            setVm((co.torvero.vida.main.MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable co.torvero.vida.main.MainViewModel Vm) {
        // Stores the new model before marking it dirty, so the pass requested below reads this
        // model.
        this.vm = Vm;
        synchronized(this) {
            // Flag 9 (0x200) is part of every mask in executeBindings. A new vm therefore makes
            // the pass reread all nine LiveData and move each observer slot onto the new model's
            // objects.
            mDirtyFlags |= 0x200L;
        }
        // Notifies listeners of property 13, the id that setVariable routes to setVm.
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Runs when an observed LiveData emits. localFieldId is the slot that was given to
        // updateLiveDataRegistration, so each case must cast to the LiveData type registered in
        // that slot. Unknown slots return false and request nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeLinkText((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeBotDescVisibility((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeCountdownSubtitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeLogoShown((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeCountdownShown((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeCollaboItemRemainingCount((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 6 :
                return onChangeNavHeaderLoadingShown((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeCollaboBackgroundImage((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 8 :
                // Slot 8 holds vm.getTick(), which is typed as MutableLiveData unlike the other
                // eight.
                return onChangeTick((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Each of the nine handlers below sets the bit matching its slot, here 0x1 for slot 0, and
     * returns true so a rebind follows. A fieldId other than 0 sets nothing and returns false.
     */
    private boolean onChangeLinkText(androidx.lifecycle.LiveData<java.lang.Integer> vmLinkText, int fieldId) {
        // fieldId 0 is what a LiveData observer reports when the value itself changed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBotDescVisibility(androidx.lifecycle.LiveData<java.lang.Boolean> vmBotDescVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCountdownSubtitle(androidx.lifecycle.LiveData<java.lang.String> vmCountdownSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLogoShown(androidx.lifecycle.LiveData<java.lang.Boolean> vmLogoShown, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCountdownShown(androidx.lifecycle.LiveData<java.lang.Boolean> vmCountdownShown, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 shares mask 0x621 with linkText because tvLink is built from both values.
     */
    private boolean onChangeCollaboItemRemainingCount(androidx.lifecycle.LiveData<java.lang.Integer> vmCollaboItemRemainingCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNavHeaderLoadingShown(androidx.lifecycle.LiveData<java.lang.Boolean> vmNavHeaderLoadingShown, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 feeds only ivCollabo, so a new background image string leaves the other views
     * untouched.
     */
    private boolean onChangeCollaboBackgroundImage(androidx.lifecycle.LiveData<java.lang.String> vmCollaboBackgroundImage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 drives only tvCountDown.
     */
    private boolean onChangeTick(androidx.lifecycle.MutableLiveData<java.lang.String> vmTick, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes the bits and clears them in one locked step. A LiveData change that arrives
            // after this point sets fresh bits and leads to another pass, so it is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when vm or a LiveData is null: ints become 0,
        // booleans false and Strings null.
        int vmLinkTextGetValue = 0;
        int vmCollaboItemRemainingCountGetValue = 0;
        androidx.lifecycle.LiveData<java.lang.Integer> vmCollaboItemRemainingCount = null;
        java.lang.String vmCollaboBackgroundImageGetValue = null;
        co.torvero.vida.main.MainViewModel vm = this.vm;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmCountdownShown = null;
        androidx.lifecycle.LiveData<java.lang.Integer> vmLinkText = null;
        java.lang.Integer vmLinkTextGetValue1 = null;
        java.lang.String vmCountdownSubtitleGetValue = null;
        boolean vmLogoShownGetValue = false;
        boolean vmBotDescVisibilityGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmTick = null;
        java.lang.Integer vmCollaboItemRemainingCountGetValue1 = null;
        boolean vmCountdownShownGetValue = false;
        boolean vmNavHeaderLoadingShownGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmLogoShown = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmNavHeaderLoadingShown = null;
        java.lang.Boolean vmBotDescVisibilityGetValue1 = null;
        androidx.lifecycle.LiveData<java.lang.String> vmCollaboBackgroundImage = null;
        androidx.lifecycle.LiveData<java.lang.String> vmCountdownSubtitle = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmBotDescVisibility = null;
        java.lang.Boolean vmCountdownShownGetValue1 = null;
        java.lang.Boolean vmLogoShownGetValue1 = null;
        java.lang.Boolean vmNavHeaderLoadingShownGetValue1 = null;
        java.lang.String vmTickGetValue1 = null;

        // 0x7ff covers all eleven flags. Each inner mask is one or two LiveData bits plus 0x200
        // (vm) and 0x400 (invalidateAll), so either of those two rereads everything.
        if ((dirtyFlags & 0x7ffL) != 0) {


            // 0x621 is 0x400 | 0x200 | 0x20 | 0x1. linkText and collaboItemRemainingCount are read
            // together because tvLink needs both, so a change to either one rereads both.
            if ((dirtyFlags & 0x621L) != 0) {

                    if (vm != null) {
                        // read vm.linkText
                        vmLinkText = vm.getLinkText();
                        // read vm.collaboItemRemainingCount
                        vmCollaboItemRemainingCount = vm.getCollaboItemRemainingCount();
                    }
                    // Registers slot 0 with whatever this vm returns now, even null, so the
                    // observer follows the current model after a vm swap.
                    updateLiveDataRegistration(0, vmLinkText);


                    // getValue can be null before the first emission. safeUnbox below turns that
                    // null into 0.
                    if (vmLinkText != null) {
                        // read vm.linkText.getValue()
                        vmLinkTextGetValue1 = vmLinkText.getValue();
                    }
                    updateLiveDataRegistration(5, vmCollaboItemRemainingCount);


                    if (vmCollaboItemRemainingCount != null) {
                        // read vm.collaboItemRemainingCount.getValue()
                        vmCollaboItemRemainingCountGetValue1 = vmCollaboItemRemainingCount.getValue();
                    }


                    // read safeUnbox(vm.linkText.getValue())
                    vmLinkTextGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmLinkTextGetValue1);
                    // read safeUnbox(vm.collaboItemRemainingCount.getValue())
                    vmCollaboItemRemainingCountGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmCollaboItemRemainingCountGetValue1);
            }
            // 0x602 is botDescVisibility alone. A null value unboxes to false, which hides
            // layoutDescription through goneUnless.
            if ((dirtyFlags & 0x602L) != 0) {

                    if (vm != null) {
                        // read vm.botDescVisibility
                        vmBotDescVisibility = vm.getBotDescVisibility();
                    }
                    updateLiveDataRegistration(1, vmBotDescVisibility);


                    if (vmBotDescVisibility != null) {
                        // read vm.botDescVisibility.getValue()
                        vmBotDescVisibilityGetValue1 = vmBotDescVisibility.getValue();
                    }


                    // read safeUnbox(vm.botDescVisibility.getValue())
                    vmBotDescVisibilityGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmBotDescVisibilityGetValue1);
            }
            // Strings are passed on without unboxing, so a null subtitle reaches tvDescription as
            // null.
            if ((dirtyFlags & 0x604L) != 0) {

                    if (vm != null) {
                        // read vm.countdownSubtitle
                        vmCountdownSubtitle = vm.getCountdownSubtitle();
                    }
                    updateLiveDataRegistration(2, vmCountdownSubtitle);


                    if (vmCountdownSubtitle != null) {
                        // read vm.countdownSubtitle.getValue()
                        vmCountdownSubtitleGetValue = vmCountdownSubtitle.getValue();
                    }
            }
            if ((dirtyFlags & 0x608L) != 0) {

                    if (vm != null) {
                        // read vm.logoShown
                        vmLogoShown = vm.isLogoShown();
                    }
                    updateLiveDataRegistration(3, vmLogoShown);


                    if (vmLogoShown != null) {
                        // read vm.logoShown.getValue()
                        vmLogoShownGetValue1 = vmLogoShown.getValue();
                    }


                    // read safeUnbox(vm.logoShown.getValue())
                    vmLogoShownGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmLogoShownGetValue1);
            }
            if ((dirtyFlags & 0x610L) != 0) {

                    if (vm != null) {
                        // read vm.countdownShown
                        vmCountdownShown = vm.isCountdownShown();
                    }
                    updateLiveDataRegistration(4, vmCountdownShown);


                    if (vmCountdownShown != null) {
                        // read vm.countdownShown.getValue()
                        vmCountdownShownGetValue1 = vmCountdownShown.getValue();
                    }


                    // read safeUnbox(vm.countdownShown.getValue())
                    vmCountdownShownGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmCountdownShownGetValue1);
            }
            if ((dirtyFlags & 0x640L) != 0) {

                    if (vm != null) {
                        // read vm.navHeaderLoadingShown
                        vmNavHeaderLoadingShown = vm.isNavHeaderLoadingShown();
                    }
                    updateLiveDataRegistration(6, vmNavHeaderLoadingShown);


                    if (vmNavHeaderLoadingShown != null) {
                        // read vm.navHeaderLoadingShown.getValue()
                        vmNavHeaderLoadingShownGetValue1 = vmNavHeaderLoadingShown.getValue();
                    }


                    // read safeUnbox(vm.navHeaderLoadingShown.getValue())
                    vmNavHeaderLoadingShownGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmNavHeaderLoadingShownGetValue1);
            }
            if ((dirtyFlags & 0x680L) != 0) {

                    if (vm != null) {
                        // read vm.collaboBackgroundImage
                        vmCollaboBackgroundImage = vm.getCollaboBackgroundImage();
                    }
                    updateLiveDataRegistration(7, vmCollaboBackgroundImage);


                    if (vmCollaboBackgroundImage != null) {
                        // read vm.collaboBackgroundImage.getValue()
                        vmCollaboBackgroundImageGetValue = vmCollaboBackgroundImage.getValue();
                    }
            }
            // 0x700 is 0x400 | 0x200 | 0x100. The tick string read here goes straight to
            // tvCountDown.
            if ((dirtyFlags & 0x700L) != 0) {

                    if (vm != null) {
                        // read vm.tick
                        vmTick = vm.getTick();
                    }
                    updateLiveDataRegistration(8, vmTick);


                    if (vmTick != null) {
                        // read vm.tick.getValue()
                        vmTickGetValue1 = vmTick.getValue();
                    }
            }
        }
        // View writes use the same masks as the reads, so a view is written only when its inputs
        // were reread. For example, a lone tick change sets 0x100, and only the 0x700 blocks run.
        if ((dirtyFlags & 0x610L) != 0) {

            // groupCountDown follows countdownShown. With no vm the value passed is false.
            co.torvero.vida.main.ImageBindingAdapters.goneUnless(this.groupCountDown, vmCountdownShownGetValue);
        }
        if ((dirtyFlags & 0x680L) != 0) {

            co.torvero.vida.main.ImageBindingAdapters.setImageUrl(this.ivCollabo, vmCollaboBackgroundImageGetValue);
        }
        if ((dirtyFlags & 0x608L) != 0) {

            co.torvero.vida.main.ImageBindingAdapters.goneUnless(this.ivLogo, vmLogoShownGetValue);
        }
        if ((dirtyFlags & 0x602L) != 0) {

            co.torvero.vida.main.ImageBindingAdapters.goneUnless(this.layoutDescription, vmBotDescVisibilityGetValue);
        }
        if ((dirtyFlags & 0x700L) != 0) {

            // tvCountDown shows the tick value, not countdownSubtitle.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCountDown, vmTickGetValue1);
        }
        if ((dirtyFlags & 0x604L) != 0) {

            // tvDescription shows countdownSubtitle.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDescription, vmCountdownSubtitleGetValue);
        }
        if ((dirtyFlags & 0x621L) != 0) {

            // Example: if linkText holds null and collaboItemRemainingCount holds 3, linkText
            // receives 0 and 3.
            co.torvero.vida.main.ImageBindingAdapters.linkText(this.tvLink, vmLinkTextGetValue, vmCollaboItemRemainingCountGetValue);
        }
        if ((dirtyFlags & 0x640L) != 0) {

            // The loading view follows navHeaderLoadingShown, which is false when nothing can be
            // read.
            co.torvero.vida.main.ImageBindingAdapters.goneUnless(this.viewTimeAttackLoading, vmNavHeaderLoadingShownGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.linkText
        flag 1 (0x2L): vm.botDescVisibility
        flag 2 (0x4L): vm.countdownSubtitle
        flag 3 (0x8L): vm.logoShown
        flag 4 (0x10L): vm.countdownShown
        flag 5 (0x20L): vm.collaboItemRemainingCount
        flag 6 (0x40L): vm.navHeaderLoadingShown
        flag 7 (0x80L): vm.collaboBackgroundImage
        flag 8 (0x100L): vm.tick
        flag 9 (0x200L): vm
        flag 10 (0x400L): null
    flag mapping end*/
}
