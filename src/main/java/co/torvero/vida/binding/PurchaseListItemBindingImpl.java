/*
 * Renders one purchase item from its content, currency, discount rate and dialog flag, updating
 * only the views whose inputs changed. Setters store a value, set one bit in mDirtyFlags and
 * request a rebind. executeBindings then copies and clears those bits under the lock, computes
 * each view value behind a mask of the bits it depends on, and writes the views. The dialog flag
 * picks between two color schemes and decides whether the background image is loaded, so it shares
 * the image branch with content. The discount text depends on the rate alone, the price texts on
 * content and currency, and the title and subtitle on content alone.
 */
package co.torvero.vida.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import co.torvero.vida.main.ImageBindingAdapters;

import ooo.langoo.santatoeic.R;

public class PurchaseListItemBindingImpl extends PurchaseListItemBinding  {

    /**
     * No included layouts to bind.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The four id-only views go in slots 7 to 10, and none of them receives a bound value.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.viewDimmed, 7);
        sViewsWithIds.put(R.id.ivBadge, 8);
        sViewsWithIds.put(R.id.tvDisablePurchase, 9);
        sViewsWithIds.put(R.id.foreground, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * Eleven slots: one past the highest index, 10.
     */
    public PurchaseListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private PurchaseListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (android.view.View) bindings[7]
            );
        // Clears the binding tags of the root and of the views with bound values, slots 0 to 6.
        this.ivBackground.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvDiscountRate.setTag(null);
        this.tvOriginalPrice.setTag(null);
        this.tvPaidPrice.setTag(null);
        this.tvSubtitle.setTag(null);
        this.tvTitle.setTag(null);
        // Stores this binding on the root view so a later bind on it returns the same object.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 alone matches every mask in executeBindings except 0x200, which
                // executeBindings sets itself, so every view is rewritten.
                mDirtyFlags = 0x10L;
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
        // An unknown id returns false; a value of the wrong type throws ClassCastException at the
        // cast.
        if (4 == variableId) {
            setDiscountRate((java.lang.String) variable);
        }
        else if (1 == variableId) {
            setContent((co.torvero.santa.payment.response.PaymentItemContent) variable);
        }
        else if (5 == variableId) {
            setIsDialog((java.lang.Boolean) variable);
        }
        else if (3 == variableId) {
            setCurrency((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setContent(@Nullable co.torvero.santa.payment.response.PaymentItemContent Content) {
        this.mContent = Content;
        synchronized(this) {
            // Content bit 0x2 matches masks 0x1a, 0x12 and 0x16: the prices, the title and
            // subtitle, and the background image, but not the colors.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setCurrency(@Nullable java.lang.String Currency) {
        this.mCurrency = Currency;
        synchronized(this) {
            // Currency bit 0x8 matches only mask 0x1a, so both price strings are rebuilt.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setDiscountRate(@Nullable java.lang.String DiscountRate) {
        this.mDiscountRate = DiscountRate;
        synchronized(this) {
            // Bit 0x1 matches only mask 0x11, the discount text.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setIsDialog(@Nullable java.lang.Boolean IsDialog) {
        this.mIsDialog = IsDialog;
        synchronized(this) {
            // Bit 0x4 matches masks 0x16 and 0x14: the background image and all colors.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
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
            // Copying and clearing under the lock keeps any bit a setter sets during this pass for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String discountRate = mDiscountRate;
        co.torvero.santa.payment.response.PaymentItemContent content = mContent;
        java.lang.Boolean isDialog = mIsDialog;
        java.lang.String currency = mCurrency;
        int contentPrice = 0;
        int contentBeforeDiscountPrice = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxIsDialog = false;
        java.lang.String contentThumbnailUrl = null;
        java.lang.String isDialogNullContentThumbnailUrl = null;
        java.lang.String currencyContentPrice = null;
        java.lang.String currencyContentBeforeDiscountPrice = null;
        java.lang.String stringFormatTvDiscountRateResourcesGetStringRStringPercentDiscountRate = null;
        java.lang.String contentTitle = null;
        java.lang.String contentSubtitle = null;
        android.graphics.drawable.Drawable tvDiscountRateIsDialogCircleRoundGray800CircleRoundWhite = null;
        int colorTvSubtitleIsDialogColor800Colorwhite = 0;
        int colorTvPaidPriceIsDialogColor800Colorwhite = 0;
        int colorTvTitleIsDialogColor800Colorwhite = 0;
        int colorTvDiscountRateIsDialogColorwhiteColor800 = 0;
        int colorTvOriginalPriceIsDialogColor800Colorwhite = 0;

        // Rebuilt from the percent string resource whenever the rate changes or on a full pass.
        if ((dirtyFlags & 0x11L) != 0) {

                    // read discountRate
                    stringFormatTvDiscountRateResourcesGetStringRStringPercentDiscountRate = java.lang.String.format(tvDiscountRate.getResources().getString(R.string.percent), discountRate);
        }
        // Null content leaves both prices at 0. Example: currency "$" with price 9900 and
        // before-discount price 12000 gives "$9900" and "$12000".
        if ((dirtyFlags & 0x1aL) != 0) {

                    // read content.getPrice() and content.getBeforeDiscountPrice()
                    if ((content) != null) {
                        contentPrice = (content).getPrice();
                        contentBeforeDiscountPrice = (content).getBeforeDiscountPrice();
                    }
                    // read currency+(String.valueOf(content.getPrice()))
                    currencyContentPrice = (currency) + (java.lang.String.valueOf(contentPrice));
                    // read currency+(String.valueOf(content.getBeforeDiscountPrice()))
                    currencyContentBeforeDiscountPrice = (currency) + (java.lang.String.valueOf(contentBeforeDiscountPrice));
                    // The title and subtitle need content but not currency, so a currency-only
                    // change with flags 0x8 skips them; null content leaves both null.
                    if (((dirtyFlags & 0x12L) != 0) && ((content) != null)) {
                        // read content.getTitle() and content.getSubtitle()
                        contentTitle = (content).getTitle();
                        contentSubtitle = (content).getSubtitle();
                    }
        }
        // safeUnbox makes a null isDialog act as false. Mask 0x16 includes content because the
        // image below depends on both values.
        if ((dirtyFlags & 0x16L) != 0) {

                    // read isDialog
                    androidxDatabindingViewDataBindingSafeUnboxIsDialog = androidx.databinding.ViewDataBinding.safeUnbox(isDialog);
                    // None of these branch bits is tested later in this pass; only 0x200 and 0x400
                    // below change what runs.
                    if ((dirtyFlags & 0x14L) != 0) {
                        if (androidxDatabindingViewDataBindingSafeUnboxIsDialog) {
                            dirtyFlags |= 0x40L | 0x100L | 0x1000L | 0x4000L | 0x10000L | 0x40000L;
                        }
                        else {
                            dirtyFlags |= 0x20L | 0x80L | 0x800L | 0x2000L | 0x8000L | 0x20000L;
                        }
                    }
                    // 0x200 marks the non-dialog branch, the only one that needs the thumbnail
                    // URL.
                    if ((dirtyFlags & 0x16L) != 0) {
                        if (androidxDatabindingViewDataBindingSafeUnboxIsDialog) {
                            dirtyFlags |= 0x400L;
                        }
                        else {
                            dirtyFlags |= 0x200L;
                        }
                    }
                    // In dialog mode the title, subtitle and price texts are gray and the discount
                    // badge is gray with white text; otherwise those texts are white and the badge
                    // is white with gray text.
                    if ((dirtyFlags & 0x14L) != 0) {
                        // read isDialog ? @color/torvero_gray_800 : @color/white
                        colorTvSubtitleIsDialogColor800Colorwhite = ((androidxDatabindingViewDataBindingSafeUnboxIsDialog) ? (getColorFromResource(tvSubtitle, R.color.torvero_gray_800)) : (getColorFromResource(tvSubtitle, R.color.white)));
                        colorTvPaidPriceIsDialogColor800Colorwhite = ((androidxDatabindingViewDataBindingSafeUnboxIsDialog) ? (getColorFromResource(tvPaidPrice, R.color.torvero_gray_800)) : (getColorFromResource(tvPaidPrice, R.color.white)));
                        colorTvTitleIsDialogColor800Colorwhite = ((androidxDatabindingViewDataBindingSafeUnboxIsDialog) ? (getColorFromResource(tvTitle, R.color.torvero_gray_800)) : (getColorFromResource(tvTitle, R.color.white)));
                        // read isDialog ? @drawable/circle_round_gray_800 : @drawable/circle_round_white
                        tvDiscountRateIsDialogCircleRoundGray800CircleRoundWhite = getDrawableFromResource(tvDiscountRate, (androidxDatabindingViewDataBindingSafeUnboxIsDialog) ? (R.drawable.circle_round_gray_800) : (R.drawable.circle_round_white));
                        // read isDialog ? @color/white : @color/torvero_gray_800
                        colorTvDiscountRateIsDialogColorwhiteColor800 = ((androidxDatabindingViewDataBindingSafeUnboxIsDialog) ? (getColorFromResource(tvDiscountRate, R.color.white)) : (getColorFromResource(tvDiscountRate, R.color.torvero_gray_800)));
                        colorTvOriginalPriceIsDialogColor800Colorwhite = ((androidxDatabindingViewDataBindingSafeUnboxIsDialog) ? (getColorFromResource(tvOriginalPrice, R.color.torvero_gray_800)) : (getColorFromResource(tvOriginalPrice, R.color.white)));
                    }
        }
        // Example: a content change with isDialog false gives flags 0x2, then mask 0x16 matches
        // and adds 0x200, so the URL is read here; with isDialog true, 0x400 is set instead and
        // this read is skipped.
        if ((dirtyFlags & 0x200L) != 0) {

                    // read content.getThumbnailUrl()
                    contentThumbnailUrl = (content) != null ? (content).getThumbnailUrl() : null;
        }
        // In dialog mode the image adapter receives null instead of a URL.
        if ((dirtyFlags & 0x16L) != 0) {

                    // read isDialog ? null : content.getThumbnailUrl()
                    isDialogNullContentThumbnailUrl = ((androidxDatabindingViewDataBindingSafeUnboxIsDialog) ? (null) : (contentThumbnailUrl));
        }
        // batch finished
        if ((dirtyFlags & 0x16L) != 0) {

            // Runs on content, dialog or full changes, with a null URL in dialog mode.
            ImageBindingAdapters.setImageUrl(this.ivBackground, isDialogNullContentThumbnailUrl);
        }
        // Colors and the badge background are written only when isDialog changes or on a full
        // pass.
        if ((dirtyFlags & 0x14L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.tvDiscountRate, tvDiscountRateIsDialogCircleRoundGray800CircleRoundWhite);
            this.tvDiscountRate.setTextColor(colorTvDiscountRateIsDialogColorwhiteColor800);
            this.tvOriginalPrice.setTextColor(colorTvOriginalPriceIsDialogColor800Colorwhite);
            this.tvPaidPrice.setTextColor(colorTvPaidPriceIsDialogColor800Colorwhite);
            this.tvSubtitle.setTextColor(colorTvSubtitleIsDialogColor800Colorwhite);
            this.tvTitle.setTextColor(colorTvTitleIsDialogColor800Colorwhite);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDiscountRate, stringFormatTvDiscountRateResourcesGetStringRStringPercentDiscountRate);
        }
        // Both prices are rewritten together, because each depends on content and currency.
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvOriginalPrice, currencyContentBeforeDiscountPrice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPaidPrice, currencyContentPrice);
        }
        // Title and subtitle are written only on content or full changes.
        if ((dirtyFlags & 0x12L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSubtitle, contentSubtitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, contentTitle);
        }
    }
    // dirty flag: 0x1 discountRate, 0x2 content, 0x4 isDialog, 0x8 currency, 0x10 full rebind;
    // higher bits only mark the chosen isDialog branches during executeBindings
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
