/*
 * Declares the row's five views as public final fields and provides static ways to get a binding
 * for payment_history, either by inflating a new view tree or by binding an existing one. Each
 * overload without a component passes DataBindingUtil.getDefaultComponent() to a component
 * overload, which asks ViewDataBinding for the binding of R.layout.payment_history and casts it.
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
 * Typed holder for payment_history: one purchase history row with its name, payment date,
 * validity and the coupon group.
 */
public abstract class PaymentHistoryBinding extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.Group groupCoupon;
    @NonNull
    public final android.widget.TextView tvCoupon;
    @NonNull
    public final android.widget.TextView tvLimit;
    @NonNull
    public final android.widget.TextView tvPaidAt;
    @NonNull
    public final android.widget.TextView tvTitle;

    /**
     * Called by the concrete binding with the views it found; _localFieldCount is the number of
     * observed fields, and PaymentHistoryBindingImpl passes zero.
     */
    protected PaymentHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.constraintlayout.widget.Group groupCoupon, android.widget.TextView tvCoupon, android.widget.TextView tvLimit, android.widget.TextView tvPaidAt, android.widget.TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.groupCoupon = groupCoupon;
        this.tvCoupon = tvCoupon;
        this.tvLimit = tvLimit;
        this.tvPaidAt = tvPaidAt;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static PaymentHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PaymentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must be the root of payment_history.
     */
    public static PaymentHistoryBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PaymentHistoryBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from payment_history; a view of another layout
        // makes it fail.
        return (PaymentHistoryBinding)bind(component, view, R.layout.payment_history);
    }

    @Deprecated
    @NonNull
    public static PaymentHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root still supplies the new view's layout params, but the view
        // is not added to it.
        return (PaymentHistoryBinding)inflateInternal(inflater, R.layout.payment_history, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static PaymentHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes no parent, so the returned root gets no layout params from a container until it
        // is added to one.
        return (PaymentHistoryBinding)inflateInternal(inflater, R.layout.payment_history, null, false, component);
    }
}
