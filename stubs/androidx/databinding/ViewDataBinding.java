// Stand-in for androidx.databinding.ViewDataBinding of the androidx data-binding runtime (not served
// by any registry): the base class of the app's generated-style binding classes. It maps a layout's
// views into the binding's slots, keeps the binding on its root view, schedules and runs rebinds,
// and observes LiveData with the binding's lifecycle owner. Java, because Java binding classes
// subclass it and call its protected static members.
package androidx.databinding;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.lang.ref.WeakReference;

public abstract class ViewDataBinding {

    /**
     * Key of the view tag that holds a root view's binding. A keyed tag must look like an
     * application resource id (package byte 2 or more); no resource table has package 0x7e, so
     * this key cannot collide with a real id.
     */
    private static final int BINDING_TAG_KEY = 0x7e0d0b01;

    /** Tag of a layout's root view: "layout/NAME_0", or "layout-QUALIFIERS/NAME_0". */
    private static final String LAYOUT_TAG_PREFIX = "layout";

    /** Tag of a bound view inside a layout: "binding_N", N being its slot. */
    private static final String BINDING_TAG_PREFIX = "binding_";

    private final View mRoot;
    private final LiveDataListener[] mLiveDataListeners;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                mPendingRebind = false;
            }
            if (!canRebindNow()) {
                // The start observer runs the bindings once the owner is started.
                return;
            }
            executePendingBindings();
        }
    };

    /** A rebind is posted on the main looper and has not run yet. Guarded by this. */
    private boolean mPendingRebind;
    private boolean mIsExecutingPendingBindings;
    /** The binding whose layout includes this one; it runs this binding's rebinds. */
    @Nullable
    private ViewDataBinding mContainingBinding;
    @Nullable
    private LifecycleOwner mLifecycleOwner;
    @Nullable
    private StartObserver mStartObserver;

    protected ViewDataBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount) {
        // The component is only checked here: the generated classes hand it to mapBindings
        // themselves, and no adapter of the app asks for it.
        checkAndCastToBindingComponent(bindingComponent);
        mRoot = root;
        mLiveDataListeners = new LiveDataListener[localFieldCount];
    }

    /** The outermost view of the bound layout. */
    @NonNull
    public View getRoot() {
        return mRoot;
    }

    /** Marks every expression dirty and requests a rebind. */
    public abstract void invalidateAll();

    /** Whether some expression changed since the last executeBindings. */
    public abstract boolean hasPendingBindings();

    /** Sets the layout variable with the given BR id; false when the layout has no such variable. */
    public abstract boolean setVariable(int variableId, @Nullable Object value);

    /** Writes the dirty expressions into the views. */
    protected abstract void executeBindings();

    /**
     * Called when the observable registered under localFieldId changed (fieldId 0: the value
     * itself). Returns true when the change makes a rebind necessary.
     */
    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    /**
     * Runs the pending bindings now, on the calling (main) thread. A binding included in another
     * layout lets its containing binding run, which runs this one in the same pass.
     */
    public void executePendingBindings() {
        if (mContainingBinding != null) {
            mContainingBinding.executePendingBindings();
        } else {
            executeBindingsInternal();
        }
    }

    private void executeBindingsInternal() {
        if (mIsExecutingPendingBindings) {
            // Asked again from inside executeBindings: run once more after this pass.
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        mIsExecutingPendingBindings = true;
        try {
            executeBindings();
        } finally {
            mIsExecutingPendingBindings = false;
        }
    }

    /** Runs the pending bindings of an included binding within this binding's pass. */
    protected static void executeBindingsOn(@NonNull ViewDataBinding other) {
        other.executeBindingsInternal();
    }

    /**
     * Schedules executePendingBindings on the main looper. With a lifecycle owner that is not
     * started yet nothing is posted: the bindings run when the owner starts.
     */
    protected void requestRebind() {
        if (mContainingBinding != null) {
            mContainingBinding.requestRebind();
            return;
        }
        if (!canRebindNow()) {
            return;
        }
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        mMainHandler.post(mRebindRunnable);
    }

    private boolean canRebindNow() {
        LifecycleOwner owner = mLifecycleOwner;
        return owner == null || owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    /**
     * Property-change hook of the setters. Nothing can register for a binding's property changes
     * in this stand-in (the app registers no such callback), so there is no one to tell; the
     * setter's own requestRebind does the rebinding.
     */
    public void notifyPropertyChanged(int fieldId) {
    }

    /**
     * Sets the owner whose lifecycle the observed LiveData follow. Rebinds wait until it is
     * started; null observes no LiveData and rebinds whenever asked.
     */
    @MainThread
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        LifecycleOwner old = mLifecycleOwner;
        if (old == lifecycleOwner) {
            return;
        }
        if (old != null && mStartObserver != null) {
            old.getLifecycle().removeObserver(mStartObserver);
        }
        mLifecycleOwner = lifecycleOwner;
        for (LiveDataListener listener : mLiveDataListeners) {
            if (listener != null) {
                listener.onLifecycleOwnerChanged(lifecycleOwner);
            }
        }
        if (lifecycleOwner != null) {
            if (mStartObserver == null) {
                mStartObserver = new StartObserver(this);
            }
            // Runs pending bindings right away when the owner is already started.
            lifecycleOwner.getLifecycle().addObserver(mStartObserver);
        }
    }

    @Nullable
    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    /**
     * Observes the LiveData under the given local field id, replacing the one registered there
     * before (null only removes it). A change calls onFieldChange(localFieldId, liveData, 0) and
     * rebinds when that returns true. Without a lifecycle owner the LiveData is not observed.
     * Returns whether the registration changed.
     */
    protected boolean updateLiveDataRegistration(int localFieldId, @Nullable LiveData<?> observable) {
        LiveDataListener listener = mLiveDataListeners[localFieldId];
        if (listener == null) {
            if (observable == null) {
                return false;
            }
            listener = new LiveDataListener(localFieldId);
            mLiveDataListeners[localFieldId] = listener;
        }
        return listener.setTarget(observable);
    }

    private void handleFieldChange(int localFieldId, Object object, int fieldId) {
        if (onFieldChange(localFieldId, object, fieldId)) {
            requestRebind();
        }
    }

    /** Makes this binding the one that runs the given included binding's rebinds. */
    protected void setContainedBinding(@Nullable ViewDataBinding included) {
        if (included != null) {
            included.mContainingBinding = this;
        }
    }

    /** Stores this binding on the root view, where DataBindingUtil.getBinding finds it. */
    protected void setRootTag(@NonNull View view) {
        view.setTag(BINDING_TAG_KEY, this);
    }

    /** The binding stored on a root view, or null. */
    @Nullable
    static ViewDataBinding getBinding(@Nullable View view) {
        if (view == null) {
            return null;
        }
        Object tag = view.getTag(BINDING_TAG_KEY);
        return tag instanceof ViewDataBinding ? (ViewDataBinding) tag : null;
    }

    /** Inflates a binding layout and binds it through the app's mapper. */
    @NonNull
    protected static <T extends ViewDataBinding> T inflateInternal(@NonNull LayoutInflater inflater, int layoutId,
            @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
                checkAndCastToBindingComponent(bindingComponent));
    }

    /** Binds an inflated layout root through the app's mapper (null when the mapper has none). */
    @Nullable
    protected static ViewDataBinding bind(@Nullable Object bindingComponent, @NonNull View view, int layoutId) {
        return DataBindingUtil.bind(checkAndCastToBindingComponent(bindingComponent), view, layoutId);
    }

    @Nullable
    private static DataBindingComponent checkAndCastToBindingComponent(@Nullable Object bindingComponent) {
        if (bindingComponent == null) {
            return null;
        }
        if (!(bindingComponent instanceof DataBindingComponent)) {
            throw new IllegalArgumentException("The binding component must be a DataBindingComponent, not "
                    + bindingComponent.getClass().getName());
        }
        return (DataBindingComponent) bindingComponent;
    }

    /**
     * Walks the view tree under root and returns numBindings slots: the root by its
     * "layout/NAME_N" tag (also "layout-QUALIFIERS/NAME_N"), bound views by their "binding_N" tags, other views by the slot that
     * viewsWithIds gives their id, and for each include of a slot's view the included layout's
     * binding, made by the mapper, in the include's slot. Another layout's root that no include
     * claims is skipped with its children, which belong to that layout's binding.
     */
    @NonNull
    protected static Object[] mapBindings(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int numBindings, @Nullable IncludedLayouts includes, @Nullable SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapView(bindingComponent, root, root, bindings, includes, viewsWithIds);
        return bindings;
    }

    private static void mapView(@Nullable DataBindingComponent bindingComponent, View root, View view,
            Object[] bindings, @Nullable IncludedLayouts includes, @Nullable SparseIntArray viewsWithIds) {
        if (view != root && getBinding(view) != null) {
            return;
        }
        int index = -1;
        Object tag = view.getTag();
        if (tag instanceof String) {
            String text = (String) tag;
            if (isLayoutTag(text)) {
                if (view != root) {
                    return;
                }
                index = parseIndex(text, text.lastIndexOf('_') + 1);
            } else if (text.startsWith(BINDING_TAG_PREFIX)) {
                index = parseIndex(text, BINDING_TAG_PREFIX.length());
            }
        }
        if (index < 0 && viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && bindings[index] == null) {
            bindings[index] = view;
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        boolean hasIncludes = includes != null && index >= 0 && index < includes.layouts.length
                && includes.layouts[index] != null;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            int include = hasIncludes ? findInclude(child, includes, index, bindings) : -1;
            if (include >= 0) {
                bindings[includes.indexes[index][include]] =
                        DataBindingUtil.bind(bindingComponent, child, includes.layoutIds[index][include]);
            } else {
                mapView(bindingComponent, root, child, bindings, includes, viewsWithIds);
            }
        }
    }

    /**
     * The position, among the includes of the parent's slot, of the include whose layout the
     * child is the root of and whose slot is still empty; -1 when there is none.
     */
    private static int findInclude(View child, IncludedLayouts includes, int parentIndex, Object[] bindings) {
        Object tag = child.getTag();
        if (!(tag instanceof String) || !isLayoutTag((String) tag)) {
            return -1;
        }
        String text = (String) tag;
        int start = text.indexOf('/') + 1;
        int end = text.lastIndexOf('_');
        if (end < start) {
            return -1;
        }
        String layoutName = text.substring(start, end);
        String[] names = includes.layouts[parentIndex];
        for (int k = 0; k < names.length; k++) {
            if (layoutName.equals(names[k]) && bindings[includes.indexes[parentIndex][k]] == null) {
                return k;
            }
        }
        return -1;
    }

    private static boolean isLayoutTag(String tag) {
        int slash = tag.indexOf('/');
        return tag.startsWith(LAYOUT_TAG_PREFIX) && slash >= LAYOUT_TAG_PREFIX.length()
                && (slash == LAYOUT_TAG_PREFIX.length() || tag.charAt(LAYOUT_TAG_PREFIX.length()) == '-');
    }

    private static int parseIndex(String tag, int start) {
        if (start <= 0 || start >= tag.length()) {
            return -1;
        }
        int value = 0;
        for (int i = start; i < tag.length(); i++) {
            char c = tag.charAt(i);
            if (c < '0' || c > '9') {
                return -1;
            }
            value = value * 10 + (c - '0');
        }
        return value;
    }

    /** The value, or false when null. */
    public static boolean safeUnbox(@Nullable Boolean boxed) {
        return boxed != null && boxed;
    }

    /** The value, or 0 when null. */
    public static int safeUnbox(@Nullable Integer boxed) {
        return boxed == null ? 0 : boxed;
    }

    /** The color resource, resolved with the view's context and theme. */
    protected static int getColorFromResource(@NonNull View view, int resourceId) {
        return ContextCompat.getColor(view.getContext(), resourceId);
    }

    /** The drawable resource, resolved with the view's context and theme. */
    @Nullable
    protected static Drawable getDrawableFromResource(@NonNull View view, int resourceId) {
        return ContextCompat.getDrawable(view.getContext(), resourceId);
    }

    protected static int getBuildSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Where a layout's includes go: for the view in slot i, the included layouts' names,
     * the slots of their bindings and their layout ids.
     */
    protected static final class IncludedLayouts {
        public final String[][] layouts;
        public final int[][] indexes;
        public final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        public void setIncludes(int index, @NonNull String[] layouts, @NonNull int[] indexes,
                @NonNull int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }
    }

    /** Observes one local field's LiveData and reports its changes to the binding. */
    private final class LiveDataListener implements Observer<Object> {
        private final int mLocalFieldId;
        @Nullable
        private LiveData<?> mTarget;
        /**
         * True while observe() runs inside executeBindings: the value it hands over at once is the
         * one that pass reads right after, so it needs no second pass.
         */
        private boolean mRegistering;

        LiveDataListener(int localFieldId) {
            mLocalFieldId = localFieldId;
        }

        boolean setTarget(@Nullable LiveData<?> target) {
            if (mTarget == target) {
                return false;
            }
            if (mTarget != null) {
                mTarget.removeObserver(this);
            }
            mTarget = target;
            if (target != null && mLifecycleOwner != null) {
                mRegistering = true;
                try {
                    observe(target, mLifecycleOwner);
                } finally {
                    mRegistering = false;
                }
            }
            return true;
        }

        void onLifecycleOwnerChanged(@Nullable LifecycleOwner owner) {
            LiveData<?> target = mTarget;
            if (target == null) {
                return;
            }
            target.removeObserver(this);
            if (owner != null) {
                observe(target, owner);
            }
        }

        @SuppressWarnings("unchecked")
        private void observe(LiveData<?> target, LifecycleOwner owner) {
            ((LiveData<Object>) target).observe(owner, this);
        }

        @Override
        public void onChanged(@Nullable Object value) {
            LiveData<?> target = mTarget;
            if (mRegistering || target == null) {
                return;
            }
            handleFieldChange(mLocalFieldId, target, 0);
        }
    }

    /**
     * Runs a binding's pending bindings when its lifecycle owner starts. Holds the binding weakly,
     * so a long-lived owner does not keep the bindings of recycled views alive.
     */
    private static final class StartObserver implements LifecycleEventObserver {
        private final WeakReference<ViewDataBinding> mBinding;

        StartObserver(ViewDataBinding binding) {
            mBinding = new WeakReference<>(binding);
        }

        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (event != Lifecycle.Event.ON_START) {
                return;
            }
            ViewDataBinding binding = mBinding.get();
            if (binding == null) {
                source.getLifecycle().removeObserver(this);
            } else {
                binding.executePendingBindings();
            }
        }
    }
}
