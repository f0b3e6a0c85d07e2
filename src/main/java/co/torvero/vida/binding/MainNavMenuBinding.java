/*
 * Declares the typed handle for the navigation menu layout: a container LinearLayout, seven
 * NavMenu entries and a bindable MainViewModel. Static inflate and bind factories create it, and
 * all of them resolve to layout_main_nav_menu. setVm is left abstract for the concrete binding
 * class, which holds the update logic.
 */
package co.torvero.vida.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.torvero.vida.main.MainViewModel;
import co.torvero.vida.view.widget.NavMenu;

import ooo.langoo.santatoeic.R;

public abstract class MainNavMenuBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout containerMenu;

  @NonNull
  public final NavMenu menuEvent;

  @NonNull
  public final NavMenu menuFola;

  @NonNull
  public final NavMenu menuMyNote;

  @NonNull
  public final NavMenu menuSettings;

  @NonNull
  public final NavMenu menuSpecialOffer;

  @NonNull
  public final NavMenu menuStudy;

  @NonNull
  public final NavMenu menuVoca;

  /**
   * Null until setVm runs. getVm returns it as stored.
   */
  @Bindable
  protected MainViewModel vm;

  /**
   * The eight views arrive already found, containerMenu first and then the seven menus. The fields
   * are final, so they cannot be replaced after construction.
   */
  protected MainNavMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout containerMenu, NavMenu menuEvent, NavMenu menuFola, NavMenu menuMyNote,
      NavMenu menuSettings, NavMenu menuSpecialOffer, NavMenu menuStudy, NavMenu menuVoca) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerMenu = containerMenu;
    this.menuEvent = menuEvent;
    this.menuFola = menuFola;
    this.menuMyNote = menuMyNote;
    this.menuSettings = menuSettings;
    this.menuSpecialOffer = menuSpecialOffer;
    this.menuStudy = menuStudy;
    this.menuVoca = menuVoca;
  }

  /**
   * Delegates with the default component. root only lends layout parameters unless attachToRoot is
   * true.
   */
  @NonNull
  public static MainNavMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MainNavMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The one-argument overload also goes through this path, inflating with no parent and
   * attachToRoot false.
   */
  @NonNull
  @Deprecated
  public static MainNavMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object dataBindingComponent) {
    return ViewDataBinding.<MainNavMenuBinding>inflateInternal(inflater, R.layout.layout_main_nav_menu, null, false, dataBindingComponent);
  }

  @NonNull
  @Deprecated
  public static MainNavMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object dataBindingComponent) {
    return ViewDataBinding.<MainNavMenuBinding>inflateInternal(inflater, R.layout.layout_main_nav_menu, root, attachToRoot, dataBindingComponent);
  }

  /**
   * Binds a view tree already inflated from layout_main_nav_menu.
   */
  public static MainNavMenuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainNavMenuBinding bind(@NonNull View view, @Nullable Object dataBindingComponent) {
    return (MainNavMenuBinding)bind(dataBindingComponent, view, R.layout.layout_main_nav_menu);
  }

  @Nullable
  public MainViewModel getVm() {
    return vm;
  }

  /**
   * The concrete class decides how a new model reaches the menu views.
   */
  public abstract void setVm(@Nullable MainViewModel vm);
}
