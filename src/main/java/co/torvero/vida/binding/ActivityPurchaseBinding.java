/*
 * Declares the view handles and the inflate and bind entry points for the purchase screen layout,
 * and leaves tracking of variable changes to a concrete subclass. Every inflate and bind overload
 * ends in ViewDataBinding.inflateInternal or bind with R.layout.activity_purchase. When the caller
 * names no binding component, DataBindingUtil's default component is used. Callers reach the five
 * views through final public fields and supply a PurchaseViewModel through setVm, whose
 * implementation must schedule the rebind.
 */
package co.torvero.vida.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import co.torvero.vida.payment.PurchaseViewModel;
import co.torvero.vida.view.widget.LoadingView;

import com.google.android.material.appbar.AppBarLayout;

import ooo.langoo.santatoeic.R;

public abstract class ActivityPurchaseBinding extends ViewDataBinding {

    @NonNull
    public final AppBarLayout appbar;

    @NonNull
    public final LoadingView loadingView;

    @NonNull
    public final ContentLoadingProgressBar progress;

    @NonNull
    public final RecyclerView rvPurchase;

    @NonNull
    public final Toolbar toolbar;

    @Bindable
    protected PurchaseViewModel vm;

    /**
     * _localFieldCount tells the base class how many observable slots to track. The views arrive
     * already located by the subclass.
     */
    protected ActivityPurchaseBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarLayout appbar,
                                         LoadingView loadingView, ContentLoadingProgressBar progress, RecyclerView rvPurchase,
                                         Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appbar = appbar;
        this.loadingView = loadingView;
        this.progress = progress;
        this.rvPurchase = rvPurchase;
        this.toolbar = toolbar;
    }

    public abstract void setVm(@Nullable PurchaseViewModel vm);

    @Nullable
    public PurchaseViewModel getVm() {
        return vm;
    }

    /**
     * With attachToRoot false, root only supplies layout params, and the returned binding's root
     * view is not added to it.
     */
    @NonNull
    public static ActivityPurchaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                     boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds to a view that is already inflated. That view must come from the activity_purchase
     * layout, because the result is cast to this type.
     */
    public static ActivityPurchaseBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * These deprecated overloads let a caller pass a specific binding component. The public
     * overloads above reach them with the default component.
     */
    @Deprecated
    @NonNull
    public static ActivityPurchaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                     boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityPurchaseBinding>inflateInternal(inflater, R.layout.activity_purchase, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ActivityPurchaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityPurchaseBinding>inflateInternal(inflater, R.layout.activity_purchase, null, false, component);
    }

    @Deprecated
    public static ActivityPurchaseBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityPurchaseBinding)bind(component, view, R.layout.activity_purchase);
    }
}
