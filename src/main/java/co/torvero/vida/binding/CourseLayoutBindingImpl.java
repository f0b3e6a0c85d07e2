/*
 * Fills a course row from the bound Course and routes its two clicks to a CourseShortcutListener.
 * Each setter stores its value, ORs one bit into mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits under the lock and writes only the views whose
 * inputs changed. Course drives the title, progress bar, progress text, matching rate and next
 * content title. marginBottom drives the card's bottom margin, and the click listeners are
 * attached only on a full rebind. Position, listener and isPossibleToStudy reach no view;
 * _internalCallbackOnClick reads their current values at click time.
 */
package co.torvero.vida.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import co.torvero.vida.generated.callback.BindingClickListener;
import co.torvero.vida.model.curation.LearningContents;

import ooo.langoo.santatoeic.R;

public class CourseLayoutBindingImpl extends CourseLayoutBinding implements BindingClickListener.ClickCallback {

    /**
     * No included layouts, so mapBindings has no nested bindings to build.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no bound values are found by id and placed in slots 7 to 9;
        // slots 0 to 6 hold the views that receive values or listeners.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.containerCurrentContent, 7);
        sViewsWithIds.put(R.id.tvCurrentHeader, 8);
        sViewsWithIds.put(R.id.viewShortcut, 9);
    }
    // views
    @NonNull
    private final View mboundView6;
    /**
     * Click listener for the card; id 1 selects the onClickCourse branch in
     * _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    /**
     * Click listener for mboundView6; id 2 selects the onClickShortcut branch.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public CourseLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: one more than the highest index used, 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private CourseLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable objects are watched, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.cardview.widget.CardView) bindings[0]
            , (co.torvero.vida.view.widget.PercentProgress) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.RelativeLayout) bindings[9]
            );
        // Clearing the tags of the slot 0 to 6 views removes the markers used to locate them; the
        // id-located views in slots 7 to 9 are left as they are.
        this.cvRecentContentGroup.setTag(null);
        this.mboundView6 = (android.view.View) bindings[6];
        this.mboundView6.setTag(null);
        this.progress.setTag(null);
        this.tvCourseTitle.setTag(null);
        this.tvMatchingRate.setTag(null);
        this.tvNextContentTitle.setTag(null);
        this.tvProgressRate.setTag(null);
        // Stores this binding on the root view, so a later bind or getBinding on that view returns
        // this same object.
        setRootTag(root);
        // listeners
        mCallback1 = new BindingClickListener(this, 1);
        mCallback2 = new BindingClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: bit 0x20 alone is enough because every branch mask in
                // executeBindings includes it, so all views are rewritten.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones starting value, means a pass is still due;
            // executeBindings resets the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // An unknown id returns false so the caller can tell the variable does not belong to this
        // layout; a value of the wrong type throws ClassCastException at the cast.
        if (11 == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else if (2 == variableId) {
            setCourse((co.torvero.vida.model.curation.CourseWrapper.Course) variable);
        }
        else if (8 == variableId) {
            setListener((co.torvero.vida.curation.history.CourseShortcutListener) variable);
        }
        else if (9 == variableId) {
            setMarginBottom((java.lang.Integer) variable);
        }
        else if (6 == variableId) {
            setIsPossibleToStudy((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPosition(@Nullable java.lang.Integer Position) {
        // No branch in executeBindings tests bit 0x1, so the pass requested here writes no view;
        // the new position is read at the next click.
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setCourse(@Nullable co.torvero.vida.model.curation.CourseWrapper.Course Course) {
        // Bit 0x2 matches mask 0x22, which recomputes and rewrites all five course-derived views.
        this.mCourse = Course;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setListener(@Nullable co.torvero.vida.curation.history.CourseShortcutListener Listener) {
        // Like position, the listener is only read when a click arrives, so replacing it needs no
        // view update.
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setMarginBottom(@Nullable java.lang.Integer MarginBottom) {
        // Bit 0x8 matches only mask 0x28, the margin branch.
        this.mMarginBottom = MarginBottom;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setIsPossibleToStudy(@Nullable java.lang.Boolean IsPossibleToStudy) {
        this.mIsPossibleToStudy = IsPossibleToStudy;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since no observable fields are registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter called while views are being
            // written marks its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once into a local, so the whole pass works from one snapshot.
        co.torvero.vida.model.curation.CourseWrapper.Course course = mCourse;
        java.lang.Integer marginBottom = mMarginBottom;
        int courseProgressRate = 0;
        int courseLearningContentsCount = 0;
        int androidxDatabindingViewDataBindingSafeUnboxMarginBottom = 0;
        java.lang.Integer courseMatchingRate = null;
        LearningContents courseNextLearningContents = null;
        java.lang.String courseTitle = null;
        java.lang.String stringFormatTvProgressRateResourcesGetStringRStringCurationCourseProgressCourseLearningContentsGetLearningContentsCountCourseProgressRate = null;
        java.lang.String courseNextLearningContentsGetTitle = null;
        int courseProgressRate1 = 0;

        // Every getter is guarded. With a null course, the title, matching rate and next title
        // become null and both counts become 0, so the progress text is formatted with 0 and 0
        // instead of throwing.
        if ((dirtyFlags & 0x22L) != 0) {

                    // read course.matchingRate
                    courseMatchingRate = (course) != null ? (course).getMatchingRate() : null;
                    // read course.learningContentsCount
                    courseLearningContentsCount = (course) != null ? (course).getLearningContentsCount() : 0;
                    // read course.nextLearningContents
                    courseNextLearningContents = (course) != null ? (course).getNextLearningContents() : null;
                    // read course.title
                    courseTitle = (course) != null ? (course).getTitle() : null;
                    // read course.progressRate
                    courseProgressRate = (course) != null ? (course).getProgressRate() : 0;


                    // read course.nextLearningContents.getTitle()
                    courseNextLearningContentsGetTitle = (courseNextLearningContents) != null ? (courseNextLearningContents).getTitle() : null;
                    // The format arguments are learningContentsCount first and progressRate
                    // second; a course with 12 contents at rate 40 passes 12 then 40 to the string
                    // resource.
                    courseProgressRate1 = courseProgressRate;
                    // read @string/curation_course_progress
                    stringFormatTvProgressRateResourcesGetStringRStringCurationCourseProgressCourseLearningContentsGetLearningContentsCountCourseProgressRate = java.lang.String.format(tvProgressRate.getResources().getString(R.string.curation_course_progress), courseLearningContentsCount, courseProgressRate);
        }
        // safeUnbox turns a null marginBottom into 0, so clearing the value applies a zero margin
        // instead of throwing.
        if ((dirtyFlags & 0x28L) != 0) {

                    // read marginBottom
                    androidxDatabindingViewDataBindingSafeUnboxMarginBottom = androidx.databinding.ViewDataBinding.safeUnbox(marginBottom);
        }
        // batch finished
        if ((dirtyFlags & 0x28L) != 0) {

            co.torvero.vida.curation.history.CourseHistoryBindings.setMarginBottom(this.cvRecentContentGroup, androidxDatabindingViewDataBindingSafeUnboxMarginBottom);
        }
        // Only a full rebind attaches the listeners: they never change, and they read the bound
        // fields when a click happens.
        if ((dirtyFlags & 0x20L) != 0) {

            this.cvRecentContentGroup.setOnClickListener(mCallback1);
            this.mboundView6.setOnClickListener(mCallback2);
        }
        // Example: after setCourse alone the flags are 0x2, so this branch runs while the 0x28 and
        // 0x20 branches are skipped.
        if ((dirtyFlags & 0x22L) != 0) {

            this.progress.setProgress(courseProgressRate1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCourseTitle, courseTitle);
            co.torvero.vida.curation.history.CourseHistoryBindings.setMatchingRate(this.tvMatchingRate, courseMatchingRate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNextContentTitle, courseNextLearningContentsGetTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvProgressRate, stringFormatTvProgressRateResourcesGetStringRStringCurationCourseProgressCourseLearningContentsGetLearningContentsCountCourseProgressRate);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables
        // isPossibleToStudy
        java.lang.Boolean isPossibleToStudy = mIsPossibleToStudy;
        // course
        co.torvero.vida.model.curation.CourseWrapper.Course course = mCourse;
        // listener
        co.torvero.vida.curation.history.CourseShortcutListener listener = mListener;
        // position
        java.lang.Integer position = mPosition;
        // listener != null
        boolean methodCallListenerJavaLangObjectNullListenerNull = false;
        // listener != null
        boolean methodCallListenerJavaLangObjectNullListenerNull1 = false;

        // sourceId is the id given to each BindingClickListener; any id other than 1 or 2 does
        // nothing.
        switch(sourceId) {
            case 2: {
                // listener != null
                methodCallListenerJavaLangObjectNullListenerNull = (listener) != (null);
                // With no listener set, the click is ignored.
                if (methodCallListenerJavaLangObjectNullListenerNull) {

                    listener.onClickShortcut(course, isPossibleToStudy);
                }
                break;
            }
            case 1: {
                // listener != null
                methodCallListenerJavaLangObjectNullListenerNull1 = (listener) != (null);
                if (methodCallListenerJavaLangObjectNullListenerNull1) {

                    // position is passed boxed and is null if setPosition was never called.
                    listener.onClickCourse(course, position);
                }
                break;
            }
        }
    }
    // dirty flag: 0x1 position, 0x2 course, 0x4 listener, 0x8 marginBottom,
    // 0x10 isPossibleToStudy, 0x20 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
