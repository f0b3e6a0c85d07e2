/*
 * Binds a Purchase.Link to the link layout and sends root clicks to a PurchaseAction. setItem and
 * setOnClick store the value, set dirty bit 0x1 or 0x2, notify listeners and request a rebind.
 * executeBindings snapshots and clears the flags, refreshes texts, image, backgrounds and the
 * arrow when bit 0x1 or the full-refresh bit 0x4 is set, and attaches the click listener only on
 * 0x4. The click callback reads mOnClick at click time, so a new action takes effect without any
 * view update.
 */
package co.torvero.vida.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.torvero.vida.generated.callback.BindingClickListener;
import co.torvero.vida.model.payment.Purchase;
import co.torvero.vida.payment.PurchaseAction;

import ooo.langoo.santatoeic.R;

public class PurchaseLinkBindingImpl extends PurchaseLinkBinding implements BindingClickListener.ClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id map, mapBindings fills slots only from the views it finds by their binding
        // tags. Each of those views has its tag cleared in the constructor.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final android.widget.TextView topTextView;
    @NonNull
    private final android.widget.TextView bottomTextView;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener cbClickListener;

    public PurchaseLinkBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: root 0, ivBackground 1, top text 2, bottom text 3, arrow icon 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PurchaseLinkBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.view.View) bindings[4]
            );
        // Clears the mapping tags on every bound view now that slots are resolved. setRootTag then
        // records this binding on the root.
        this.ivBackground.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.topTextView = (android.widget.TextView) bindings[2];
        this.topTextView.setTag(null);
        this.bottomTextView = (android.widget.TextView) bindings[3];
        this.bottomTextView.setTag(null);
        this.viewArrowIcon.setTag(null);
        setRootTag(root);
        // listeners
        cbClickListener = new co.torvero.vida.generated.callback.BindingClickListener(this, 1);
        // Runs after cbClickListener is created, because the first binding pass attaches it to the
        // root.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit. It matches both the item mask 0x5 and the listener
                // mask 0x4 in executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 7 and 10 must equal the ids the setters pass to notifyPropertyChanged. Any other id is
        // rejected with false so the caller knows nothing was set.
        if (7 == variableId) {
            setItem((Purchase.Link) variable);
        }
        else if (10 == variableId) {
            setOnClick((PurchaseAction) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable Purchase.Link Item) {
        // The field is written before the flag so the next binding pass reads the new item.
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 is caught by mask 0x5 in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setOnClick(@Nullable PurchaseAction OnClick) {
        this.mOnClick = OnClick;
        synchronized(this) {
            // No branch in executeBindings tests 0x2, so this rebind changes no view; the new
            // action is picked up when a click arrives.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags under the lock means a setter running mid-pass sets fresh
        // bits for a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Purchase.Link item = mItem;
        java.lang.String itemTopText = null;
        android.graphics.drawable.Drawable rootLayoutGetDrawableRootLayoutAndroidDrawableBgSolidRadius4dp = null;
        java.lang.String itemBottomText = null;
        android.graphics.drawable.Drawable ivBackgroundGetDrawableIvBackgroundAndroidDrawableBgSolidRadius4dp = null;
        android.graphics.drawable.Drawable itemImage = null;
        boolean itemIsCard = false;
        boolean itemImageNull = false;
        boolean itemIsCardViewDataBindingGetBuildSdkIntGTEBuildVERSION_CODESLOLLIPOP = false;

        // Mask 0x5 means "item changed (0x1) or full refresh (0x4)".
        if ((dirtyFlags & 0x5L) != 0) {



                // A null item leaves the defaults: null texts and image, isCard false. All views
                // are then cleared and card styling is removed.
                if (item != null) {
                    // read item.topText
                    itemTopText = item.getTopText();
                    // read item.isCard
                    itemIsCard = item.isCard();
                    // read item.bottomText
                    itemBottomText = item.getBottomText();
                    // read item.image
                    itemImage = item.getImage();
                }
                if((dirtyFlags & 0x5L) != 0) {
                    if(itemIsCard) {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x20L;
                    }
                }


                // Card items get bg_solid_radius_4dp on both ivBackground and the root. Non-card
                // items get null, which removes a background left from an earlier card item.
                ivBackgroundGetDrawableIvBackgroundAndroidDrawableBgSolidRadius4dp = ((itemIsCard) ? (getDrawableFromResource(ivBackground, R.drawable.bg_solid_radius_4dp)) : (null));
                rootLayoutGetDrawableRootLayoutAndroidDrawableBgSolidRadius4dp = ((itemIsCard) ? (getDrawableFromResource(rootLayout, R.drawable.bg_solid_radius_4dp)) : (null));
                // read item.image == null
                itemImageNull = (itemImage) == (null);


                    // read item.image == null ? false : true
                    itemImageNull = (itemImageNull) ? (false) : (true);
            // The clip value is only computed on API 21 or higher, where View.setClipToOutline
            // exists.
            if (getBuildSdkInt() >= 21) {

                    // read item.isCard
                    itemIsCardViewDataBindingGetBuildSdkIntGTEBuildVERSION_CODESLOLLIPOP = itemIsCard;
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Background is set before the image drawable, and the root's background is replaced
            // on every item change.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.ivBackground, ivBackgroundGetDrawableIvBackgroundAndroidDrawableBgSolidRadius4dp);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivBackground, itemImage);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.rootLayout, rootLayoutGetDrawableRootLayoutAndroidDrawableBgSolidRadius4dp);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.topTextView, itemTopText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bottomTextView, itemBottomText);
            // Passes true only when the item's image is non-null, for example an item without an
            // image yields false.
            co.torvero.vida.main.ImageBindingAdapters.goneUnless(this.viewArrowIcon, itemImageNull);
        if (getBuildSdkInt() >= 21) {
                // Cards clip ivBackground to its outline, which by default follows the rounded
                // background set above. Non-cards turn clipping off again.
                this.ivBackground.setClipToOutline(itemIsCardViewDataBindingGetBuildSdkIntGTEBuildVERSION_CODESLOLLIPOP);
            }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The listener is set only on full refreshes (0x4), so item changes never reattach it.
            this.rootLayout.setOnClickListener(cbClickListener);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // onClick != null
        boolean onClickJavaLangObjectNull = false;
        // onClick
        co.torvero.vida.payment.PurchaseAction onClick = mOnClick;



        // A click before setOnClick, or after setOnClick(null), does nothing. sourceId is not
        // checked because 1 is the only callback id created.
        onClickJavaLangObjectNull = (onClick) != (null);
        if (onClickJavaLangObjectNull) {



            // Runs on the thread that delivered the click.
            onClick.invoke();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
