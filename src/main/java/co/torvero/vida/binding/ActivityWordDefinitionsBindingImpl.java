/*
 * Binds a WordDefinitionsViewModel to the word definitions screen. It watches the model's
 * definitions LiveData and hands the current list to the RecyclerView through
 * DictionaryBindingAdapters.bindItem. Setters and LiveData changes set bits in mDirtyFlags under
 * the object's lock. executeBindings takes and clears those bits in one step and refreshes the
 * list when any bit in 0xb is set. setWord stores its value without setting a bit.
 */
package co.torvero.vida.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import co.torvero.vida.dictionary.DictionaryBindingAdapters;
import co.torvero.vida.dictionary.WordDefinitionsViewModel;
import co.torvero.vida.model.dictionary.WordDefinitions;

import com.google.android.material.appbar.AppBarLayout;

import java.util.List;

import ooo.langoo.santatoeic.R;

public class ActivityWordDefinitionsBindingImpl extends ActivityWordDefinitionsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts. The app bar and toolbar are found by id in slots 2 and 3,
        // and the RecyclerView in slot 1 is located through its binding tag.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
    }
    @NonNull
    private final CoordinatorLayout coordinatorLayout;

    public ActivityWordDefinitionsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityWordDefinitionsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot is reserved, for the definitions LiveData.
        super(bindingComponent, root, 1
            , (AppBarLayout) bindings[2]
            , (RecyclerView) bindings[1]
            , (Toolbar) bindings[3]
            );
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        // Clears the tag that marked the list for mapBindings.
        this.rv.setTag(null);
        setRootTag(root);
        // Starts with the full-rebind bit, so the list is bound on the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone satisfies the 0xb check in executeBindings, so a full rebind always
                // re-reads the definitions.
                mDirtyFlags = 0x8L;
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
        // Id 13 routes to setVm and id 14 to setWord. Any other id returns false and changes
        // nothing.
        if (13 == variableId) {
            setVm((WordDefinitionsViewModel) variable);
        }
        else if (14 == variableId) {
            setWord((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable WordDefinitionsViewModel Vm) {
        this.vm = Vm;
        synchronized(this) {
            // Bit 0x2 makes the next pass re-read vm.definitions and move the LiveData
            // registration to the new model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void setWord(@Nullable String Word) {
        // Only stores the value. Unlike setVm, it sets no dirty bit and requests no rebind.
        this.word = Word;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 holds the definitions LiveData. Returning true tells the base class to
                // schedule a rebind.
                return onChangeVmDefinitions((LiveData<List<WordDefinitions>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmDefinitions(LiveData<List<WordDefinitions>> VmDefinitions, int fieldId) {
        // Only fieldId 0 sets bit 0x1. Any other id returns false.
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
        // The flags are swapped to zero under the lock, so changes that arrive during the pass set
        // bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        WordDefinitionsViewModel vm = this.vm;
        LiveData<List<WordDefinitions>> vmDefinitions = null;
        List<WordDefinitions> vmDefinitionsGetValue = null;

        // 0xb covers bits 0x1, 0x2 and 0x8. For example, a LiveData update leaves only 0x1, so the
        // value is re-read and the list is rebound.
        if ((dirtyFlags & 0xbL) != 0) {

                if (vm != null) {
                    // read vm.definitions
                    vmDefinitions = vm.getDefinitions();
                }
                // This is called even with a null LiveData, so clearing the model drops the old
                // observation.
                updateLiveDataRegistration(0, vmDefinitions);

                if (vmDefinitions != null) {
                    // read vm.definitions.getValue()
                    vmDefinitionsGetValue = vmDefinitions.getValue();
                }
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // When the model or its value is null, null is passed to bindItem.
            DictionaryBindingAdapters.bindItem(this.rv, vmDefinitionsGetValue);
        }
    }

    // dirty flags: 0x1L vm.definitions, 0x2L vm, 0x8L full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
