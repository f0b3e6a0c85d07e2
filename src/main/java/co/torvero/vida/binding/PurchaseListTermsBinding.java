/*
 * Declares the typed handle for the purchase terms layout. It has no view fields, only a bindable
 * Purchase.Term and static inflate and bind factories that resolve to purchase_list_terms. setTerm
 * is left to the concrete class.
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

public abstract class PurchaseListTermsBinding extends ViewDataBinding {
  /**
   * Null until setTerm runs. getTerm returns it unchanged.
   */
  @Bindable
  protected Purchase.Term term;

  /**
   * Passes no views, since this layout exposes none as fields.
   */
  protected PurchaseListTermsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Uses the default component. root only lends layout parameters unless attachToRoot is true.
   */
  @NonNull
  public static PurchaseListTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PurchaseListTermsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PurchaseListTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object dataBindingComponent) {
    return ViewDataBinding.<PurchaseListTermsBinding>inflateInternal(inflater, R.layout.purchase_list_terms, null, false, dataBindingComponent);
  }

  @NonNull
  @Deprecated
  public static PurchaseListTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object dataBindingComponent) {
    return ViewDataBinding.<PurchaseListTermsBinding>inflateInternal(inflater, R.layout.purchase_list_terms, root, attachToRoot, dataBindingComponent);
  }

  /**
   * Binds a view tree already inflated from purchase_list_terms.
   */
  public static PurchaseListTermsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PurchaseListTermsBinding bind(@NonNull View view,
      @Nullable Object dataBindingComponent) {
    return (PurchaseListTermsBinding)bind(dataBindingComponent, view, R.layout.purchase_list_terms);
  }

  @Nullable
  public Purchase.Term getTerm() {
    return term;
  }

  /**
   * The concrete class stores the term and decides how it reaches the views.
   */
  public abstract void setTerm(@Nullable Purchase.Term term);
}
