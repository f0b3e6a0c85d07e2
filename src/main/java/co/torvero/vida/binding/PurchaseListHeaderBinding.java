/*
 * Declares the single title view and the inflate and bind entry points for the purchase list
 * header layout. Every overload ends in ViewDataBinding with R.layout.purchase_list_header, and
 * DataBindingUtil's default component is used when none is passed. The concrete subclass supplies
 * the title view already located.
 */
package co.torvero.vida.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ooo.langoo.santatoeic.R;

public abstract class PurchaseListHeaderBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatTextView tvTitle;

    /**
     * _localFieldCount is the number of observable slots the base class should track.
     */
    protected PurchaseListHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvTitle = tvTitle;
    }

    /**
     * With attachToRoot false, root only supplies layout params for the inflated header and does
     * not receive it.
     */
    @NonNull
    public static PurchaseListHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                    boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PurchaseListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must come from the purchase_list_header layout, because the result is cast to this
     * type.
     */
    public static PurchaseListHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * These deprecated overloads accept an explicit binding component. The overloads above pass
     * the default component.
     */
    @Deprecated
    @NonNull
    public static PurchaseListHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                    boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<PurchaseListHeaderBinding>inflateInternal(inflater, R.layout.purchase_list_header, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static PurchaseListHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<PurchaseListHeaderBinding>inflateInternal(inflater, R.layout.purchase_list_header, null, false, component);
    }

    @Deprecated
    public static PurchaseListHeaderBinding bind(@NonNull View view, @Nullable Object component) {
        return (PurchaseListHeaderBinding)bind(component, view, R.layout.purchase_list_header);
    }
}
