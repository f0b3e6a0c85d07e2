/*
 * Exposes the image and the two text views of the purchase event layout, and offers static
 * factories that inflate R.layout.layout_purchase_event or attach to a view already inflated from
 * it. The short overloads fill in DataBindingUtil.getDefaultComponent() and delegate to the
 * component-taking ones. Those delegate to inflateInternal or bind and cast the result to this
 * type.
 */
package co.torvero.vida.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ooo.langoo.santatoeic.R;

public abstract class PurchaseEventBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivEvent;
    @NonNull
    public final android.widget.TextView tvSubtitle;
    @NonNull
    public final android.widget.TextView tvTitle;

    /**
     * Subclasses pass ivEvent, tvSubtitle and tvTitle in exactly this order. The two TextViews
     * share a type, so a swap would compile and mislabel them.
     */
    protected PurchaseEventBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView ivEvent, android.widget.TextView tvSubtitle, android.widget.TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivEvent = ivEvent;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static PurchaseEventBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot true adds the inflated layout to root; false only uses root for layout
        // parameters.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PurchaseEventBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so no parent layout parameters apply.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static PurchaseEventBinding bind(@NonNull View view) {
        // view must be the root of this layout, since binding is resolved by the layout id.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PurchaseEventBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast fails with ClassCastException if the binding returned for this layout id is not
        // a PurchaseEventBinding.
        return (PurchaseEventBinding)bind(component, view, R.layout.layout_purchase_event);
    }

    @Deprecated
    @NonNull
    public static PurchaseEventBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (PurchaseEventBinding)inflateInternal(inflater, R.layout.layout_purchase_event, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static PurchaseEventBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Same as the four-argument form with a null parent and no attachment.
        return (PurchaseEventBinding)inflateInternal(inflater, R.layout.layout_purchase_event, null, false, component);
    }
}
