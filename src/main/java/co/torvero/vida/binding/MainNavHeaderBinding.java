/*
 * Declares the typed handle for the navigation header layout: public view fields for the elements
 * callers may touch, a bindable MainViewModel, and static inflate and bind factories. Every
 * inflate overload ends in inflateInternal with layout_main_nav_header. The concrete subclass
 * implements setVm and does the work of turning model values into view state.
 */
package co.torvero.vida.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.torvero.vida.main.MainViewModel;
import co.torvero.vida.view.widget.LoadingView;

import ooo.langoo.santatoeic.R;

public abstract class MainNavHeaderBinding extends ViewDataBinding {
  @NonNull
  public final Guideline glEnd;

  @NonNull
  public final Guideline glStart;

  @NonNull
  public final Group groupCountDown;

  @NonNull
  public final ImageView ivCollabo;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayout layoutDescription;

  @NonNull
  public final TextView tvCountDown;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvLink;

  @NonNull
  public final LoadingView viewTimeAttackLoading;

  /**
   * Holds the last model passed to setVm. getVm reads it, and the subclass reads it during each
   * binding pass. It is null until setVm is first called.
   */
  @Bindable
  protected MainViewModel vm;

  /**
   * Takes views that the subclass has already found. _localFieldCount is the number of observable
   * slots the base class reserves for this binding.
   */
  protected MainNavHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline glEnd, Guideline glStart, Group groupCountDown, ImageView ivCollabo,
      ImageView ivLogo, LinearLayout layoutDescription, TextView tvCountDown, TextView tvDescription,
      TextView tvLink, LoadingView viewTimeAttackLoading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.glEnd = glEnd;
    this.glStart = glStart;
    this.groupCountDown = groupCountDown;
    this.ivCollabo = ivCollabo;
    this.ivLogo = ivLogo;
    this.layoutDescription = layoutDescription;
    this.tvCountDown = tvCountDown;
    this.tvDescription = tvDescription;
    this.tvLink = tvLink;
    this.viewTimeAttackLoading = viewTimeAttackLoading;
  }

  /**
   * Uses the default binding component. When attachToRoot is true the header is added to root.
   * Otherwise root only supplies layout parameters.
   */
  @NonNull
  public static MainNavHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so the returned header is detached and has no parent layout
   * parameters.
   */
  @NonNull
  public static MainNavHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainNavHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object dataBindingComponent) {
    return ViewDataBinding.<MainNavHeaderBinding>inflateInternal(inflater, R.layout.layout_main_nav_header, null, false, dataBindingComponent);
  }

  @NonNull
  @Deprecated
  public static MainNavHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object dataBindingComponent) {
    return ViewDataBinding.<MainNavHeaderBinding>inflateInternal(inflater, R.layout.layout_main_nav_header, root, attachToRoot, dataBindingComponent);
  }

  /**
   * Wraps a view already inflated from layout_main_nav_header instead of inflating a new one.
   */
  public static MainNavHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainNavHeaderBinding bind(@NonNull View view, @Nullable Object dataBindingComponent) {
    return (MainNavHeaderBinding)bind(dataBindingComponent, view, R.layout.layout_main_nav_header);
  }

  /**
   * Returns null until setVm has been called.
   */
  @Nullable
  public MainViewModel getVm() {
    return vm;
  }

  /**
   * The implementation stores vm, marks it dirty and requests a rebind. The views therefore change
   * on the next binding pass, not during this call.
   */
  public abstract void setVm(@Nullable MainViewModel vm);
}
