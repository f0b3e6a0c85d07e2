/*
 * Declares the view references and the two bindable variables of the purchase link layout: an item
 * of type Purchase.Link and an onClick action. The setters are abstract so the concrete binding
 * can mark the right dirty bit and schedule a rebind, while the getters just return the stored
 * fields. The static factories inflate R.layout.layout_purchase_link or bind an existing view; the
 * short overloads supply DataBindingUtil.getDefaultComponent().
 */
package co.torvero.vida.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import co.torvero.vida.model.payment.Purchase;
import co.torvero.vida.payment.PurchaseAction;

import ooo.langoo.santatoeic.R;

public abstract class PurchaseLinkBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivBackground;
    @NonNull
    public final View viewArrowIcon;
    /**
     * Read during executeBindings to fill the texts, image and card styling; null clears them.
     */
    @Bindable
    protected Purchase.Link mItem;
    /**
     * Read when the root is clicked, not during binding.
     */
    @Bindable
    protected PurchaseAction mOnClick;

    /**
     * The ImageView and the arrow View are passed in this order by the subclass. Variables are not
     * constructor arguments and start as null.
     */
    protected PurchaseLinkBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivBackground, View viewArrowIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBackground = ivBackground;
        this.viewArrowIcon = viewArrowIcon;
    }

    /**
     * Implementations must mark the item dirty and request a rebind so the views catch up.
     */
    public abstract void setItem(@Nullable Purchase.Link item);

    @Nullable
    public Purchase.Link getItem() {
        return mItem;
    }

    /**
     * Implementations must store the action so a later click can invoke it.
     */
    public abstract void setOnClick(@Nullable PurchaseAction onClick);

    @Nullable
    public PurchaseAction getOnClick() {
        return mOnClick;
    }

    @NonNull
    public static PurchaseLinkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot true adds the inflated layout under root.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PurchaseLinkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static PurchaseLinkBinding bind(@NonNull View view) {
        // view must be the root of a layout_purchase_link inflation.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PurchaseLinkBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast throws ClassCastException if another binding type is returned for this layout
        // id.
        return (PurchaseLinkBinding)bind(component, view, R.layout.layout_purchase_link);
    }

    @Deprecated
    @NonNull
    public static PurchaseLinkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (PurchaseLinkBinding)inflateInternal(inflater, R.layout.layout_purchase_link, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static PurchaseLinkBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Same as the four-argument overload with a null parent and no attachment.
        return (PurchaseLinkBinding)inflateInternal(inflater, R.layout.layout_purchase_link, null, false, component);
    }
}
