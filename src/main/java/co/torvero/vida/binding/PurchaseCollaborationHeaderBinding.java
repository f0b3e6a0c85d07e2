/*
 * Declares the header binding's single variable, item, along with the static factories that
 * inflate or bind purchase_collaboration_header. item is set through the abstract setItem, whose
 * implementation stores it in mItem and schedules the texts to be rewritten; getItem only reads
 * mItem back.
 */
package co.torvero.vida.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.torvero.vida.model.payment.Purchase;

import ooo.langoo.santatoeic.R;

/**
 * Binding for R.layout.purchase_collaboration_header: a category header row whose title and
 * subtitle come from the Purchase.CategoryHeader variable.
 */
public abstract class PurchaseCollaborationHeaderBinding extends ViewDataBinding {
  /**
   * Stays null until setItem is called.
   */
  @Bindable
  protected Purchase.CategoryHeader mItem;

  /**
   * The concrete binding passes zero local fields, since item is a plain variable rather than an
   * observed field.
   */
  protected PurchaseCollaborationHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static PurchaseCollaborationHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component; when attachToRoot is false, root only supplies layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PurchaseCollaborationHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PurchaseCollaborationHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object dataBindingComponent) {
    // The explicit type argument lets inflateInternal return the header binding without a cast.
    return ViewDataBinding.<PurchaseCollaborationHeaderBinding>inflateInternal(inflater, R.layout.purchase_collaboration_header, null, false, dataBindingComponent);
  }

  @NonNull
  @Deprecated
  public static PurchaseCollaborationHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object dataBindingComponent) {
    // Same lookup as the overload above, but with a parent to inflate against and an optional
    // attach.
    return ViewDataBinding.<PurchaseCollaborationHeaderBinding>inflateInternal(inflater, R.layout.purchase_collaboration_header, root, attachToRoot, dataBindingComponent);
  }

  public static PurchaseCollaborationHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PurchaseCollaborationHeaderBinding bind(@NonNull View view,
      @Nullable Object dataBindingComponent) {
    // The view must be the root inflated from purchase_collaboration_header.
    return (PurchaseCollaborationHeaderBinding)bind(dataBindingComponent, view, R.layout.purchase_collaboration_header);
  }

  /**
   * Returns mItem as it was last stored, so a null passed to setItem reads back as null.
   */
  @Nullable
  public Purchase.CategoryHeader getItem() {
    return mItem;
  }

  /**
   * Passing null clears the title and subtitle.
   */
  public abstract void setItem(@Nullable Purchase.CategoryHeader item);
}
