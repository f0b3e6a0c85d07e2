/*
 * Declares the views and the bindable course-row values for the layout_course layout, and leaves
 * to a subclass how those values reach the views. The constructor receives every view already
 * located, so each public view field is fixed for the life of the binding. The five bindable
 * values live in protected fields. Their setters are abstract, so a subclass setter can both store
 * the value and schedule a view update, while the getters here return the last stored value. The
 * static inflate and bind methods either inflate this layout fresh or wrap a view tree that
 * already exists.
 */
package co.torvero.vida.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.torvero.vida.curation.history.CourseShortcutListener;
import co.torvero.vida.model.curation.CourseWrapper;
import co.torvero.vida.view.widget.PercentProgress;

import ooo.langoo.santatoeic.R;

public abstract class CourseLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout containerCurrentContent;

  @NonNull
  public final CardView cvRecentContentGroup;

  @NonNull
  public final PercentProgress progress;

  @NonNull
  public final TextView tvCourseTitle;

  @NonNull
  public final TextView tvCurrentHeader;

  @NonNull
  public final TextView tvMatchingRate;

  @NonNull
  public final TextView tvNextContentTitle;

  @NonNull
  public final TextView tvProgressRate;

  @NonNull
  public final RelativeLayout viewShortcut;

  /**
   * Item index passed to the listener's onClickCourse; the getter returns null until setPosition
   * is called.
   */
  @Bindable
  protected Integer mPosition;

  @Bindable
  protected CourseWrapper.Course mCourse;

  @Bindable
  protected CourseShortcutListener mListener;

  /**
   * Unboxed with null turned into 0, then applied as the card's bottom margin.
   */
  @Bindable
  protected Integer mMarginBottom;

  /**
   * Passed with the course to onClickShortcut as the boxed value, so it may reach the listener as
   * null.
   */
  @Bindable
  protected Boolean mIsPossibleToStudy;

  /**
   * Stores the views exactly as the caller located them; nothing here checks their types or
   * inflates anything.
   */
  protected CourseLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout containerCurrentContent, CardView cvRecentContentGroup,
      PercentProgress progress, TextView tvCourseTitle, TextView tvCurrentHeader,
      TextView tvMatchingRate, TextView tvNextContentTitle, TextView tvProgressRate,
      RelativeLayout viewShortcut) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerCurrentContent = containerCurrentContent;
    this.cvRecentContentGroup = cvRecentContentGroup;
    this.progress = progress;
    this.tvCourseTitle = tvCourseTitle;
    this.tvCurrentHeader = tvCurrentHeader;
    this.tvMatchingRate = tvMatchingRate;
    this.tvNextContentTitle = tvNextContentTitle;
    this.tvProgressRate = tvProgressRate;
    this.viewShortcut = viewShortcut;
  }

  public abstract void setPosition(@Nullable Integer Position);

  @Nullable
  public Integer getPosition() {
    return mPosition;
  }

  public abstract void setCourse(@Nullable CourseWrapper.Course Course);

  @Nullable
  public CourseWrapper.Course getCourse() {
    return mCourse;
  }

  public abstract void setListener(@Nullable CourseShortcutListener Listener);

  @Nullable
  public CourseShortcutListener getListener() {
    return mListener;
  }

  public abstract void setMarginBottom(@Nullable Integer MarginBottom);

  @Nullable
  public Integer getMarginBottom() {
    return mMarginBottom;
  }

  public abstract void setIsPossibleToStudy(@Nullable Boolean IsPossibleToStudy);

  @Nullable
  public Boolean getIsPossibleToStudy() {
    return mIsPossibleToStudy;
  }

  /**
   * Uses the default component registered through DataBindingUtil; attachToRoot true adds the
   * inflated row to root.
   */
  @NonNull
  public static CourseLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CourseLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CourseLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates layout_course through inflateInternal and returns whatever binding class is
    // registered for that layout.
    return ViewDataBinding.<CourseLayoutBinding>inflateInternal(inflater, R.layout.layout_course, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static CourseLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the row is left unattached and gets no layout
    // parameters from a parent.
    return ViewDataBinding.<CourseLayoutBinding>inflateInternal(inflater, R.layout.layout_course, null, false, component);
  }

  /**
   * Wraps a view already inflated from layout_course instead of inflating a new one.
   */
  public static CourseLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CourseLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view's binding was built for layout_course.
    return (CourseLayoutBinding)bind(component, view, R.layout.layout_course);
  }
}
