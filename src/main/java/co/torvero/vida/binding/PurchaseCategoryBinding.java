/*
 * Gives typed access to a purchase_category layout through static inflate and bind factories. The
 * class holds no view fields, only what ViewDataBinding itself provides, such as the root.
 */
package co.torvero.vida.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ooo.langoo.santatoeic.R;

/**
 * Typed holder for purchase_category: a static divider row with no views of its own.
 */
public abstract class PurchaseCategoryBinding extends ViewDataBinding {

    /**
     * Only forwards to ViewDataBinding; the concrete binding passes zero for _localFieldCount.
     */
    protected PurchaseCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static PurchaseCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; the new view is added to root only if attachToRoot
        // is true.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PurchaseCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must be the root of purchase_category.
     */
    public static PurchaseCategoryBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PurchaseCategoryBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts whatever binding ViewDataBinding finds for R.layout.purchase_category, and this
        // fails for a view of another layout.
        return (PurchaseCategoryBinding)bind(component, view, R.layout.purchase_category);
    }

    @Deprecated
    @NonNull
    public static PurchaseCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (PurchaseCategoryBinding)inflateInternal(inflater, R.layout.purchase_category, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static PurchaseCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and no attach, so the caller must add the returned root to a container.
        return (PurchaseCategoryBinding)inflateInternal(inflater, R.layout.purchase_category, null, false, component);
    }
}
