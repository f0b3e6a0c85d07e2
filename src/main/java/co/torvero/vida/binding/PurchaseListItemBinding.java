/*
 * Holds the views and bindable values for one purchasable item in the purchase_list_item layout: a
 * content record, a currency string, a discount rate string and a dialog flag. The constructor
 * sets each view field once, from views the caller has already located. The setters are abstract,
 * so a subclass can store each value and schedule the view update, while the getters here only
 * return what was last stored. The static inflate and bind methods either inflate this layout or
 * wrap an existing view tree of it.
 */
package co.torvero.vida.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.torvero.santa.payment.response.PaymentItemContent;

import ooo.langoo.santatoeic.R;

public abstract class PurchaseListItemBinding extends ViewDataBinding {
  @NonNull
  public final View foreground;

  @NonNull
  public final AppCompatImageView ivBackground;

  @NonNull
  public final AppCompatImageView ivBadge;

  @NonNull
  public final AppCompatTextView tvDisablePurchase;

  @NonNull
  public final AppCompatTextView tvDiscountRate;

  @NonNull
  public final AppCompatTextView tvOriginalPrice;

  @NonNull
  public final AppCompatTextView tvPaidPrice;

  @NonNull
  public final AppCompatTextView tvSubtitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final View viewDimmed;

  /**
   * Prefix placed directly before each price number, with no separator.
   */
  @Bindable
  protected String mCurrency;

  /**
   * Kept as text and formatted into the percent string, never parsed as a number.
   */
  @Bindable
  protected String mDiscountRate;

  @Bindable
  protected PaymentItemContent mContent;

  /**
   * When true, the item uses the dialog colors and loads no background image; null counts as
   * false.
   */
  @Bindable
  protected Boolean mIsDialog;

  /**
   * foreground, ivBadge, tvDisablePurchase and viewDimmed are only exposed for direct use; no
   * bound value is written to them.
   */
  protected PurchaseListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View foreground, AppCompatImageView ivBackground, AppCompatImageView ivBadge,
      AppCompatTextView tvDisablePurchase, AppCompatTextView tvDiscountRate,
      AppCompatTextView tvOriginalPrice, AppCompatTextView tvPaidPrice,
      AppCompatTextView tvSubtitle, AppCompatTextView tvTitle, View viewDimmed) {
    super(_bindingComponent, _root, _localFieldCount);
    this.foreground = foreground;
    this.ivBackground = ivBackground;
    this.ivBadge = ivBadge;
    this.tvDisablePurchase = tvDisablePurchase;
    this.tvDiscountRate = tvDiscountRate;
    this.tvOriginalPrice = tvOriginalPrice;
    this.tvPaidPrice = tvPaidPrice;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.viewDimmed = viewDimmed;
  }

  public abstract void setCurrency(@Nullable String Currency);

  @Nullable
  public String getCurrency() {
    return mCurrency;
  }

  public abstract void setDiscountRate(@Nullable String DiscountRate);

  @Nullable
  public String getDiscountRate() {
    return mDiscountRate;
  }

  public abstract void setContent(@Nullable PaymentItemContent Content);

  @Nullable
  public PaymentItemContent getContent() {
    return mContent;
  }

  public abstract void setIsDialog(@Nullable Boolean IsDialog);

  @Nullable
  public Boolean getIsDialog() {
    return mIsDialog;
  }

  @NonNull
  public static PurchaseListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PurchaseListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PurchaseListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates purchase_list_item and returns the binding registered for that
    // layout.
    return ViewDataBinding.<PurchaseListItemBinding>inflateInternal(inflater, R.layout.purchase_list_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static PurchaseListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the caller adds the returned root itself.
    return ViewDataBinding.<PurchaseListItemBinding>inflateInternal(inflater, R.layout.purchase_list_item, null, false, component);
  }

  public static PurchaseListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PurchaseListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from purchase_list_item.
    return (PurchaseListItemBinding)bind(component, view, R.layout.purchase_list_item);
  }
}
