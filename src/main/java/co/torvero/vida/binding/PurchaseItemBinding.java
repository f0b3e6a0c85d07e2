/*
 * Holds typed references to the views of the purchase_item layout and gives static ways to get
 * one, either by inflating the layout or by binding a root that is already inflated. Every entry
 * point ends in one of two base-class calls, inflateInternal or bind, and each is given
 * R.layout.purchase_item and a binding component. The overloads that take no component pass
 * DataBindingUtil's default component. The constructor only stores the views it is handed, so a
 * subclass decides which view fills each field.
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
 * Typed holder for purchase_item, the purchase bottom sheet: title, subtitle, description, the
 * original and paid prices, the discount rate and the purchase button. The root is the container.
 */
public abstract class PurchaseItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button btnPurchase;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout container;
    @NonNull
    public final android.widget.TextView tvDesc;
    @NonNull
    public final android.widget.TextView tvDiscountRate;
    @NonNull
    public final android.widget.TextView tvOriginal;
    @NonNull
    public final android.widget.TextView tvOriginalPrice;
    @NonNull
    public final android.widget.TextView tvPaid;
    @NonNull
    public final android.widget.TextView tvPaidPrice;
    @NonNull
    public final android.widget.TextView tvSubtitle;
    @NonNull
    public final android.widget.TextView tvTitle;
    @NonNull
    public final android.view.View viewLine;

    /**
     * The component, root and _localFieldCount go to ViewDataBinding unchanged. The remaining
     * eleven views are stored in the order given, each into the field of the same name, and no
     * field is reassigned later.
     */
    protected PurchaseItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.Button btnPurchase, androidx.constraintlayout.widget.ConstraintLayout container, android.widget.TextView tvDesc, android.widget.TextView tvDiscountRate, android.widget.TextView tvOriginal, android.widget.TextView tvOriginalPrice, android.widget.TextView tvPaid, android.widget.TextView tvPaidPrice, android.widget.TextView tvSubtitle, android.widget.TextView tvTitle, android.view.View viewLine) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnPurchase = btnPurchase;
        this.container = container;
        this.tvDesc = tvDesc;
        this.tvDiscountRate = tvDiscountRate;
        this.tvOriginal = tvOriginal;
        this.tvOriginalPrice = tvOriginalPrice;
        this.tvPaid = tvPaid;
        this.tvPaidPrice = tvPaidPrice;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
        this.viewLine = viewLine;
    }

    @NonNull
    public static PurchaseItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the default component to the four-argument overload. With attachToRoot true the
        // inflated layout is also added to root; with false, root only supplies layout params.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PurchaseItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes the default component to the two-argument overload, which inflates with no
        // parent.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must be the root of purchase_item.
     */
    public static PurchaseItemBinding bind(@NonNull View view) {
        // Passes DataBindingUtil's default component to the two-argument overload below.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PurchaseItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The base result is cast to this type, so a binding of any other class makes the cast
        // throw ClassCastException.
        return (PurchaseItemBinding)bind(component, view, R.layout.purchase_item);
    }

    @Deprecated
    @NonNull
    public static PurchaseItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // All three inflate overloads end here or in the overload below, so R.layout.purchase_item
        // is the only layout they inflate.
        return (PurchaseItemBinding)inflateInternal(inflater, R.layout.purchase_item, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static PurchaseItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Works like the four-argument overload with root null and attachToRoot false, so the
        // caller must add the returned root to a parent itself.
        return (PurchaseItemBinding)inflateInternal(inflater, R.layout.purchase_item, null, false, component);
    }
}
