// Stand-in for androidx.databinding.DataBindingUtil of the androidx data-binding runtime (not served
// by any registry): inflates and binds layouts through the app's DataBinderMapper, which it loads
// once, lazily and by reflection, from the class androidx.databinding.DataBinderMapperImpl that the
// app provides. Java, because ViewDataBinding reaches it through package-private members.
package androidx.databinding;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class DataBindingUtil {

    private static final String MAPPER_CLASS_NAME = "androidx.databinding.DataBinderMapperImpl";

    @Nullable
    private static volatile DataBinderMapper sMapper;
    @Nullable
    private static DataBindingComponent sDefaultComponent;

    private DataBindingUtil() {
    }

    /** The component that bindings made without an explicit one get. */
    @Nullable
    public static DataBindingComponent getDefaultComponent() {
        return sDefaultComponent;
    }

    public static void setDefaultComponent(@Nullable DataBindingComponent bindingComponent) {
        sDefaultComponent = bindingComponent;
    }

    /**
     * Inflates the layout and returns its binding. With a parent and attachToParent, the views
     * added to the parent are bound.
     */
    @NonNull
    public static <T extends ViewDataBinding> T inflate(@NonNull LayoutInflater inflater, int layoutId,
            @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, sDefaultComponent);
    }

    @NonNull
    public static <T extends ViewDataBinding> T inflate(@NonNull LayoutInflater inflater, int layoutId,
            @Nullable ViewGroup parent, boolean attachToParent, @Nullable DataBindingComponent bindingComponent) {
        boolean toParent = parent != null && attachToParent;
        int firstAdded = toParent ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        T binding;
        if (toParent) {
            binding = bindAddedViews(bindingComponent, parent, firstAdded, layoutId);
        } else {
            binding = bind(bindingComponent, view, layoutId);
        }
        if (binding == null) {
            throw new IllegalArgumentException("The data binder mapper has no binding for layout "
                    + layoutName(inflater.getContext().getResources(), layoutId));
        }
        return binding;
    }

    /**
     * The binding of a layout root that was inflated without data binding: the one it already
     * has, else a new one for the layout its "layout/NAME_0" tag names.
     */
    @Nullable
    public static <T extends ViewDataBinding> T bind(@NonNull View root) {
        return bind(root, sDefaultComponent);
    }

    @Nullable
    public static <T extends ViewDataBinding> T bind(@NonNull View root,
            @Nullable DataBindingComponent bindingComponent) {
        T existing = getBinding(root);
        if (existing != null) {
            return existing;
        }
        Object tag = root.getTag();
        if (!(tag instanceof String)) {
            throw new IllegalArgumentException("View is not a binding layout: its tag is " + tag);
        }
        int layoutId = getMapper().getLayoutId((String) tag);
        if (layoutId == 0) {
            throw new IllegalArgumentException("View is not a binding layout. Tag: " + tag);
        }
        return bind(bindingComponent, root, layoutId);
    }

    /** The binding stored on this layout root, or null. */
    @Nullable
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T getBinding(@NonNull View view) {
        return (T) ViewDataBinding.getBinding(view);
    }

    /**
     * The binding of a layout root: the one it already has (its binding tags are gone once bound),
     * else a new one from the mapper, null when the mapper has none for the layout.
     */
    @Nullable
    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int layoutId) {
        ViewDataBinding existing = ViewDataBinding.getBinding(root);
        if (existing != null) {
            return (T) existing;
        }
        return (T) getMapper().getDataBinder(bindingComponent, root, layoutId);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T bindAddedViews(@Nullable DataBindingComponent bindingComponent,
            ViewGroup parent, int firstAdded, int layoutId) {
        int added = parent.getChildCount() - firstAdded;
        if (added == 1) {
            return bind(bindingComponent, parent.getChildAt(firstAdded), layoutId);
        }
        View[] roots = new View[added];
        for (int i = 0; i < added; i++) {
            roots[i] = parent.getChildAt(firstAdded + i);
        }
        return (T) getMapper().getDataBinder(bindingComponent, roots, layoutId);
    }

    @NonNull
    static DataBinderMapper getMapper() {
        DataBinderMapper mapper = sMapper;
        if (mapper == null) {
            synchronized (DataBindingUtil.class) {
                mapper = sMapper;
                if (mapper == null) {
                    mapper = loadMapper();
                    sMapper = mapper;
                }
            }
        }
        return mapper;
    }

    private static DataBinderMapper loadMapper() {
        Class<?> type;
        try {
            type = Class.forName(MAPPER_CLASS_NAME);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("The app's data binder mapper " + MAPPER_CLASS_NAME + " is missing", e);
        }
        try {
            return (DataBinderMapper) type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException("Cannot create the data binder mapper " + MAPPER_CLASS_NAME, e);
        }
    }

    private static String layoutName(Resources resources, int layoutId) {
        try {
            return resources.getResourceName(layoutId);
        } catch (Resources.NotFoundException e) {
            return "0x" + Integer.toHexString(layoutId);
        }
    }
}
