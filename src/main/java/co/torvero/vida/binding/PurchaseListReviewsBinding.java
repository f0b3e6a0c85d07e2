/*
 * Declares the typed handle for the purchase reviews layout, which holds an included header layout
 * with its own binding and a ViewPager of reviews. The constructor links the header binding as a
 * contained binding. The static factories inflate or bind purchase_list_reviews. No bindable
 * variables are declared.
 */
package co.torvero.vida.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import ooo.langoo.santatoeic.R;

public abstract class PurchaseListReviewsBinding extends ViewDataBinding {
  @NonNull
  public final PurchaseListHeaderBinding layoutHeader;

  @NonNull
  public final ViewPager vpReviews;

  /**
   * setContainedBinding makes the header binding report to this one, so a rebind requested by the
   * header is routed through this binding's pass.
   */
  protected PurchaseListReviewsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PurchaseListHeaderBinding layoutHeader, ViewPager vpReviews) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutHeader = layoutHeader;
    setContainedBinding(this.layoutHeader);
    this.vpReviews = vpReviews;
  }

  /**
   * Uses the default component. root only lends layout parameters unless attachToRoot is true.
   */
  @NonNull
  public static PurchaseListReviewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PurchaseListReviewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PurchaseListReviewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object dataBindingComponent) {
    return ViewDataBinding.<PurchaseListReviewsBinding>inflateInternal(inflater, R.layout.purchase_list_reviews, null, false, dataBindingComponent);
  }

  @NonNull
  @Deprecated
  public static PurchaseListReviewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object dataBindingComponent) {
    return ViewDataBinding.<PurchaseListReviewsBinding>inflateInternal(inflater, R.layout.purchase_list_reviews, root, attachToRoot, dataBindingComponent);
  }

  /**
   * Binds a view tree already inflated from purchase_list_reviews. The header binding is built
   * from the included part while the views are mapped.
   */
  public static PurchaseListReviewsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PurchaseListReviewsBinding bind(@NonNull View view,
      @Nullable Object dataBindingComponent) {
    return (PurchaseListReviewsBinding)bind(dataBindingComponent, view, R.layout.purchase_list_reviews);
  }
}
