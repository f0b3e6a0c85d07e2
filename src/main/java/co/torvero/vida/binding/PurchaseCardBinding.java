/*
 * Exposes the card's fourteen views as public final fields and offers static factories that either
 * inflate purchase_card or attach to an already inflated one. The short overloads fill in
 * DataBindingUtil.getDefaultComponent() and call the component versions, which go through
 * ViewDataBinding and cast the result.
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
 * Typed holder for purchase_card: one item card with its prices, badge, time-attack views and the
 * disabled-purchase notice. The root is the card container.
 */
public abstract class PurchaseCardBinding extends ViewDataBinding {
    /**
     * Unlike the other fields, this one holds the root itself, which is slot 0 in the concrete
     * binding.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout container;
    @NonNull
    public final android.widget.ImageView ivBackground;
    @NonNull
    public final android.widget.ImageView ivBadge;
    @NonNull
    public final android.widget.ImageView ivEvent;
    @NonNull
    public final android.widget.ImageView ivTimeAttack;
    @NonNull
    public final android.widget.TextView tvCountdown;
    @NonNull
    public final android.widget.TextView tvDisablePurchase;
    @NonNull
    public final android.widget.TextView tvFinalDiscountRate;
    @NonNull
    public final android.widget.TextView tvMonthPrice;
    @NonNull
    public final android.widget.TextView tvOriginalPrice;
    @NonNull
    public final android.widget.TextView tvPaidPrice;
    @NonNull
    public final android.widget.TextView tvSubtitle;
    @NonNull
    public final android.widget.TextView tvTimeAttack;
    @NonNull
    public final android.widget.TextView tvTitle;

    /**
     * Each view parameter is stored in the field of the same name, and because the fields are
     * final, a binding keeps the same views for its whole life.
     */
    protected PurchaseCardBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.constraintlayout.widget.ConstraintLayout container, android.widget.ImageView ivBackground, android.widget.ImageView ivBadge, android.widget.ImageView ivEvent, android.widget.ImageView ivTimeAttack, android.widget.TextView tvCountdown, android.widget.TextView tvDisablePurchase, android.widget.TextView tvFinalDiscountRate, android.widget.TextView tvMonthPrice, android.widget.TextView tvOriginalPrice, android.widget.TextView tvPaidPrice, android.widget.TextView tvSubtitle, android.widget.TextView tvTimeAttack, android.widget.TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.ivBackground = ivBackground;
        this.ivBadge = ivBadge;
        this.ivEvent = ivEvent;
        this.ivTimeAttack = ivTimeAttack;
        this.tvCountdown = tvCountdown;
        this.tvDisablePurchase = tvDisablePurchase;
        this.tvFinalDiscountRate = tvFinalDiscountRate;
        this.tvMonthPrice = tvMonthPrice;
        this.tvOriginalPrice = tvOriginalPrice;
        this.tvPaidPrice = tvPaidPrice;
        this.tvSubtitle = tvSubtitle;
        this.tvTimeAttack = tvTimeAttack;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static PurchaseCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The inflated card is added to root only when attachToRoot is true; otherwise root only
        // supplies layout params.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PurchaseCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, for callers that add the card to a container themselves.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must be the root of purchase_card.
     */
    public static PurchaseCardBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PurchaseCardBinding bind(@NonNull View view, @Nullable Object component) {
        // ViewDataBinding looks up the binding for R.layout.purchase_card, and the cast fails if
        // the view belongs to another layout.
        return (PurchaseCardBinding)bind(component, view, R.layout.purchase_card);
    }

    @Deprecated
    @NonNull
    public static PurchaseCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal returns the binding made for purchase_card, so the cast matches the
        // concrete class for that layout.
        return (PurchaseCardBinding)inflateInternal(inflater, R.layout.purchase_card, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static PurchaseCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Same as the four-argument form, with a null parent and attachToRoot false.
        return (PurchaseCardBinding)inflateInternal(inflater, R.layout.purchase_card, null, false, component);
    }
}
