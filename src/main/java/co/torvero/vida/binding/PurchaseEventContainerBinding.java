/*
 * Gives typed access to the RecyclerView and the CircleIndicator2 of the purchase event container
 * layout. It also provides static factories that inflate R.layout.layout_purchase_event_container
 * or bind an existing view from it. Each short overload supplies
 * DataBindingUtil.getDefaultComponent() and delegates to a component-taking overload, which calls
 * inflateInternal or bind and casts to this type.
 */
package co.torvero.vida.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ooo.langoo.santatoeic.R;

public abstract class PurchaseEventContainerBinding extends ViewDataBinding {
    @NonNull
    public final me.relex.circleindicator.CircleIndicator2 indicator;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvContainer;

    /**
     * Subclasses must pass the indicator first and the RecyclerView second. Both are final and
     * assigned once here.
     */
    protected PurchaseEventContainerBinding(Object _bindingComponent, View _root, int _localFieldCount, me.relex.circleindicator.CircleIndicator2 indicator, androidx.recyclerview.widget.RecyclerView rvContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.indicator = indicator;
        this.rvContainer = rvContainer;
    }

    @NonNull
    public static PurchaseEventContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters for the inflated layout.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PurchaseEventContainerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with a null parent, so no parent layout parameters are applied.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static PurchaseEventContainerBinding bind(@NonNull View view) {
        // Works only on a view that is the root of the container layout.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PurchaseEventContainerBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast raises ClassCastException if the layout id resolves to another binding class.
        return (PurchaseEventContainerBinding)bind(component, view, R.layout.layout_purchase_event_container);
    }

    @Deprecated
    @NonNull
    public static PurchaseEventContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (PurchaseEventContainerBinding)inflateInternal(inflater, R.layout.layout_purchase_event_container, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static PurchaseEventContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Equivalent to the four-argument overload with a null parent and attachToRoot false.
        return (PurchaseEventContainerBinding)inflateInternal(inflater, R.layout.layout_purchase_event_container, null, false, component);
    }
}
