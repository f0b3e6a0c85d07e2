/*
 * Declares the view handles and the inflate and bind entry points for the word definitions layout,
 * and leaves change tracking to a concrete subclass. It exposes the app bar, the list and the
 * toolbar as final fields. It also holds two bindable variables, a WordDefinitionsViewModel and a
 * word string, and each one is set through an abstract setter. Every inflate and bind overload
 * ends in ViewDataBinding with R.layout.activity_word_definitions, using DataBindingUtil's default
 * component when the caller names none.
 */
package co.torvero.vida.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import co.torvero.vida.dictionary.WordDefinitionsViewModel;

import com.google.android.material.appbar.AppBarLayout;

import ooo.langoo.santatoeic.R;

public abstract class ActivityWordDefinitionsBinding extends ViewDataBinding {

    @NonNull
    public final AppBarLayout appbar;

    @NonNull
    public final RecyclerView rv;

    @NonNull
    public final Toolbar toolbar;

    /**
     * The subclass's setVm writes this field and the binding pass reads it. getVm returns it
     * exactly as last set, which may be null.
     */
    @Bindable
    protected WordDefinitionsViewModel vm;

    /**
     * Written through setWord. getWord returns the stored value unchanged.
     */
    @Bindable
    protected String word;

    /**
     * _localFieldCount is the number of observable slots the base class tracks. The three views
     * arrive already located.
     */
    protected ActivityWordDefinitionsBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarLayout appbar,
                                                RecyclerView rv, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appbar = appbar;
        this.rv = rv;
        this.toolbar = toolbar;
    }

    public abstract void setVm(@Nullable WordDefinitionsViewModel vm);

    @Nullable
    public WordDefinitionsViewModel getVm() {
        return vm;
    }

    public abstract void setWord(@Nullable String word);

    @Nullable
    public String getWord() {
        return word;
    }

    /**
     * attachToRoot decides whether the inflated root is added to root, or whether root only
     * provides layout params.
     */
    @NonNull
    public static ActivityWordDefinitionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityWordDefinitionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must be the root of an activity_word_definitions layout, because the result is cast
     * to this type.
     */
    public static ActivityWordDefinitionsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * These deprecated overloads take an explicit binding component. The overloads above reach
     * them with the default component.
     */
    @Deprecated
    @NonNull
    public static ActivityWordDefinitionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                            boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityWordDefinitionsBinding>inflateInternal(inflater, R.layout.activity_word_definitions, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ActivityWordDefinitionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityWordDefinitionsBinding>inflateInternal(inflater, R.layout.activity_word_definitions, null, false, component);
    }

    @Deprecated
    public static ActivityWordDefinitionsBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityWordDefinitionsBinding)bind(component, view, R.layout.activity_word_definitions);
    }
}
