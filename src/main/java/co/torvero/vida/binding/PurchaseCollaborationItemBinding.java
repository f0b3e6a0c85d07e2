/*
 * Holds typed references to the views of the purchase collaboration item layout, plus static
 * factories that either inflate that layout or attach to a view already inflated from it. Every
 * factory ends in ViewDataBinding's inflateInternal or bind with
 * R.layout.layout_purchase_collaboration_item, and the result is cast to this type. The overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent() to the overloads that
 * take one. The view fields are final and set once in the constructor, so callers read them
 * directly after inflation.
 */
package co.torvero.vida.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ooo.langoo.santatoeic.R;

public abstract class PurchaseCollaborationItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivBackground;
    @NonNull
    public final android.widget.LinearLayout layoutCount;
    @NonNull
    public final android.widget.TextView tvDiscountPrice;
    @NonNull
    public final android.widget.TextView tvDiscountRate;
    @NonNull
    public final android.widget.TextView tvDiscountRateBadge;
    @NonNull
    public final android.widget.TextView tvFinalDiscountRate;
    @NonNull
    public final android.widget.TextView tvLeftOverCount;
    @NonNull
    public final android.widget.TextView tvMonthPrice;
    @NonNull
    public final android.widget.TextView tvOriginalPrice;
    @NonNull
    public final android.widget.TextView tvPaidPrice;
    @NonNull
    public final android.widget.TextView tvSubtitle;
    @NonNull
    public final android.widget.TextView tvTitle;

    /**
     * Only subclasses call this, and they pass the views positionally. Two TextView parameters
     * swapped in a caller would still compile but would label the views wrongly. _localFieldCount
     * goes to ViewDataBinding as the number of observable field slots to reserve.
     */
    protected PurchaseCollaborationItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView ivBackground, android.widget.LinearLayout layoutCount, android.widget.TextView tvDiscountPrice, android.widget.TextView tvDiscountRate, android.widget.TextView tvDiscountRateBadge, android.widget.TextView tvFinalDiscountRate, android.widget.TextView tvLeftOverCount, android.widget.TextView tvMonthPrice, android.widget.TextView tvOriginalPrice, android.widget.TextView tvPaidPrice, android.widget.TextView tvSubtitle, android.widget.TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBackground = ivBackground;
        this.layoutCount = layoutCount;
        this.tvDiscountPrice = tvDiscountPrice;
        this.tvDiscountRate = tvDiscountRate;
        this.tvDiscountRateBadge = tvDiscountRateBadge;
        this.tvFinalDiscountRate = tvFinalDiscountRate;
        this.tvLeftOverCount = tvLeftOverCount;
        this.tvMonthPrice = tvMonthPrice;
        this.tvOriginalPrice = tvOriginalPrice;
        this.tvPaidPrice = tvPaidPrice;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static PurchaseCollaborationItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // root supplies layout parameters and, when attachToRoot is true, also becomes the parent
        // the inflated layout is added to.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PurchaseCollaborationItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the layout root gets no parent layout
        // parameters.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static PurchaseCollaborationItemBinding bind(@NonNull View view) {
        // The view must be the root of a layout_purchase_collaboration_item inflation, because the
        // lookup below is keyed by that layout id.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PurchaseCollaborationItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast throws ClassCastException if the runtime returns a binding of another type for
        // this layout id.
        return (PurchaseCollaborationItemBinding)bind(component, view, R.layout.layout_purchase_collaboration_item);
    }

    @Deprecated
    @NonNull
    public static PurchaseCollaborationItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (PurchaseCollaborationItemBinding)inflateInternal(inflater, R.layout.layout_purchase_collaboration_item, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static PurchaseCollaborationItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Same as the four-argument overload, with a null parent and attachToRoot fixed to false.
        return (PurchaseCollaborationItemBinding)inflateInternal(inflater, R.layout.layout_purchase_collaboration_item, null, false, component);
    }
}
