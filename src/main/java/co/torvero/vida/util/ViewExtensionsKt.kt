/*
 * Extension helpers for Android views: menu selection by item id, visibility switches, compound
 * drawables and color filters, Picasso image loading, text styling and cursor handling. Several
 * are paired with top-level @JvmName functions so Java callers can call them as static methods
 * taking the view. checkBottom chains RxBinding scroll events through ScrollBottomMapper and
 * TruePredicate into a stream that fires when a list nears its end. getSelectionTextOffset turns a
 * highlighted span into a rectangle that is shifted horizontally by the view's screen position.
 */
package co.torvero.vida.util

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.Typeface
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.BackgroundColorSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.URLUtil
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import co.torvero.vida.model.vtree.SegmentData
import co.torvero.vida.paperview.setStyles

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.textfield.TextInputLayout

import common.util.extensions.collections.ofType
import common.android.ext.textview.textAsSpannable

import com.jakewharton.rxbinding2.support.v7.widget.RecyclerViewScrollEvent
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import io.reactivex.Observable

import ooo.langoo.santatoeic.R

/**
 * Finds the menu index whose item id matches; when nothing matches it returns 0, which looks the
 * same as a match on the first item.
 */
fun BottomNavigationView.currentItem(menuItem: MenuItem): Int {
    for (i in 0 until menu.size()) {
        if (menu.getItem(i).itemId == menuItem.itemId) {
            return i
        }
    }
    return 0
}


/**
 * Selecting by item id lets the view update its checked state; the position is handed back so the
 * call can be chained.
 */
fun BottomNavigationView.select(position: Int): Int {
    selectedItemId = menu.getItem(position).itemId
    return position
}


/**
 * Checks the matching item, unchecks every other one and returns the matching index, or 0 if no
 * item matched.
 */
fun NavigationView.currentItem(menuItem: MenuItem): Int {
    var current = 0
    (0 until menu.size()).forEach { i ->
        menu.getItem(i).apply {
            isChecked = itemId == menuItem.itemId
            if (isChecked) current = i
        }
    }
    return current
}


/**
 * Unchecks all other items by hand, then also calls setCheckedItem with the chosen item's id.
 */
fun NavigationView.select(position: Int) {
    (0 until menu.size()).forEach { i ->
        menu.getItem(i).isChecked = (i == position)
    }
    setCheckedItem(menu.getItem(position).itemId)
}

fun Toolbar.setRidimalistFont() {
    val font = Typeface.createFromAsset(context.assets, context.getString(R.string.font_path_ridimalist))
    (0 until childCount).map { getChildAt(it) }
            .ofType(TextView::class)
            .forEach { it.typeface = font }
}


/**
 * ArgbEvaluator blends each color channel separately, so the background passes through in-between
 * colors over the duration, 500 ms by default.
 */
fun View.changeBgColorSmoothly(@ColorRes from: Int, @ColorRes to: Int, duration: Long = 500) {
    val prevBgColor = ContextCompat.getColor(context, from)
    val nextBgColor = ContextCompat.getColor(context, to)
    ValueAnimator.ofObject(ArgbEvaluator(), prevBgColor, nextBgColor).apply {
        addUpdateListener {
            if (it != null) {
                // With ArgbEvaluator the animated value is a packed ARGB Int, so the cast holds.
                setBackgroundColor(it.animatedValue as Int)
            }
        }

        this.duration = duration
    }.start()
}


/**
 * A null id clears the start drawable; the top, end and bottom slots are set to null as well.
 */
fun TextView.setStartImage(@DrawableRes id: Int?) {
    val drawable = if (id == null) {
        null
    } else {
        ContextCompat.getDrawable(context, id)
    }

    return setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
}


/**
 * When inactive, all four compound drawables are cleared, including any start icon set elsewhere.
 */
fun TextView.setLoadingImage(active: Boolean, @ColorRes color: Int = R.color.colorEditTextLoading) {
    if (!active) {
        return setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
    }

    val drawable = ContextCompat.getDrawable(context, R.drawable.ic_autorenew_black_18dp)
    val coloredDrawable = drawable?.let { it.setColor(context, color) }

    return setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, coloredDrawable, null)
}


fun ProgressBar.setIndeterminateDrawableColor(@ColorRes colorRes: Int = R.color.white) {
    val color = ContextCompat.getColor(context, colorRes)
    // SRC_IN keeps the drawable's shape and alpha and replaces its color; nothing happens if no
    // indeterminate drawable exists.
    indeterminateDrawable?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
}

fun TextView.setEndImage(@DrawableRes id: Int?) {
    val drawable = if (id == null) {
        null
    } else {
        ContextCompat.getDrawable(context, id)
    }

    return setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
}

/**
 * One UnderlineSpan covers the whole current text.
 */
fun TextView.underline() {
    text = SpannableString(text).apply {
        setSpan(UnderlineSpan(), 0, text.length, 0)
    }
}

fun TextView.strikethrough() {
    // toString drops any spans already on the text before the strikethrough is applied.
    text = text.toString().strikethrough()
}


val View.visible get() = visibility == View.VISIBLE

/**
 * The JVM name keeps this function apart from the getter generated for the visible property, which
 * would have the same signature.
 */
@JvmName("getVisibleFn") fun View.getVisible() = visible

val View.gone get() = visibility == View.GONE

val View.invisible get() = visibility == View.INVISIBLE


/**
 * Visibility is written only when it differs from VISIBLE; gone and invisible follow the same
 * pattern.
 */
fun View.visible() {
    if (visibility != View.VISIBLE) {
        visibility = View.VISIBLE
    }
}

@JvmName("visibleOf") fun visible(view: View) = view.visible()

fun View.gone() {
    if (visibility != View.GONE) {
        visibility = View.GONE
    }
}

@JvmName("goneOf") fun gone(view: View) = view.gone()

fun View.invisible() {
    if (visibility != View.INVISIBLE) {
        visibility = View.INVISIBLE
    }
}

/**
 * False maps to GONE, not INVISIBLE, so the view also gives up its layout space.
 */
fun View.toggleVisibility(isShow: Boolean) = if (isShow) visible() else gone()

@JvmName("toggleVisibilityOf") fun toggleVisibility(view: View, isShow: Boolean) = view.toggleVisibility(isShow)


fun View.setLayoutParams(width: Int = ViewGroup.LayoutParams.MATCH_PARENT, height: Int = ViewGroup.LayoutParams.MATCH_PARENT) {
    // An existing params object is reused and keeps its subclass and extra fields such as margins;
    // a plain ViewGroup.LayoutParams is created only when none is set.
    layoutParams = (layoutParams ?: ViewGroup.LayoutParams(width, height)).also {
        it.width = width
        it.height = height
    }
}


fun ImageView.setImageUrl(url: String?) {
    // Only http and https URLs start a load; null or any other scheme leaves the current image as
    // it is.
    if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) Picasso.with(context).load(url).into(this)
}

@JvmName("setImageUrlOf") fun setImageUrl(view: ImageView, url: String?) = view.setImageUrl(url)


fun ImageView.setImageUrlWith(url: String, callback: Callback) {
    if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) Picasso.with(context).load(url).into(this, callback)
}


fun ImageView.setFitImageUrl(url: String) {
    // fit waits for the view to be measured and resizes to its bounds, and centerCrop fills those
    // bounds and trims the overflow.
    if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) Picasso.with(context).load(url).centerCrop().fit().into(this)
}


fun ImageView.grayscale() {
    val matrix = android.graphics.ColorMatrix()
    // Saturation 0 maps every pixel to gray.
    matrix.setSaturation(0f)
    colorFilter = android.graphics.ColorMatrixColorFilter(matrix)
}


fun ImageView.colorize() {
    val matrix = android.graphics.ColorMatrix()
    // Saturation 1 gives the identity matrix, so this undoes grayscale by restoring the original
    // colors.
    matrix.setSaturation(1f)
    colorFilter = android.graphics.ColorMatrixColorFilter(matrix)
}


fun ViewGroup.children(): List<View> {
    val children = (0 until childCount).map { getChildAt(it) }
    // getChildAt can return null, and those entries are dropped.
    return children.filterNotNull()
}


fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean): View {
    // With attachToRoot true LayoutInflater returns this parent, not the inflated child.
    return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
}


fun TextView.s(): String {
    return text?.toString() ?: ""
}


fun EditText.setTextWithCursor(text: CharSequence?) {
    if (text == null) return
    // The old end of the selection is saved so the cursor can be put back after setText moves it.
    val cursorOffset = selectionEnd
    setText(text)
    try {
        // If the new text is shorter than the old offset, say offset 10 against 4 characters,
        // setSelection throws; the catch leaves the cursor where setText put it.
        setSelection(cursorOffset)
    } catch (exception: Exception) {
    }
}


fun TextInputLayout.setStyle(
        valid: Boolean,
        @AttrRes validColor: Int = R.attr.colorAccent,
        @AttrRes errorColor: Int = R.attr.colorError,
        @StyleRes validStyle: Int = R.style.TextInput_Normal,
        @StyleRes errorStyle: Int = R.style.TextInput_Error
) {
    val color: Int

    if (valid) {
        setErrorTextAppearance(validStyle)
        // The color comes from context.attr with the attribute matching the validity; the style
        // and color are chosen as a pair.
        color = context.attr(validColor)
    } else {
        setErrorTextAppearance(errorStyle)
        color = context.attr(errorColor)
    }

    editText?.apply {
        background?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        // compoundDrawables always holds four slots (left, top, right, bottom); null slots stay
        // null.
        val drawables = compoundDrawables.map { drawable ->
            drawable?.apply { setColorFilter(color, PorterDuff.Mode.SRC_ATOP) }
        }
        // Setting the drawables again with their current bounds makes the tinted instances take
        // effect.
        editText?.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3])
    }
}


fun TextView.setOrHideText(text: CharSequence?, prefix: String = "", strike: Boolean = false) {
    // Null or empty text hides the view with GONE and leaves its old text in place.
    if (text.isNullOrEmpty()) {
        visibility = View.GONE
    } else {
        visibility = View.VISIBLE
        this.text = when (strike) {
            // Only the text gets the strike style; the prefix is joined outside it, so prefix "$"
            // with text "10" shows "$" unstyled before a struck "10".
            true -> TextUtils.concat(prefix, SpannableString(text).apply {
                setStyles(SegmentData(
                        begin = 0,
                        offset = text.length,
                        styles = listOf("strike")
                ))
            })
            else -> TextUtils.concat(prefix, text)
        }
    }
}


fun TextView.setRidimalistFont() {
    typeface = Typeface.createFromAsset(context.assets, context.getString(R.string.font_path_ridimalist))
}


fun RecyclerView.checkBottom(): Observable<Boolean> {
    // The seeded zero-distance event runs the bottom check once before any scroll, so a short or
    // empty list can emit at once. distinctUntilChanged and the filter together emit only on a
    // change to true; mapped values false, true, true, false, true give two emissions.
    return RxRecyclerView
            .scrollEvents(this)
            .startWith(RecyclerViewScrollEvent.create(this, 0, 0))
            .map(ScrollBottomMapper)
            .distinctUntilChanged()
            .filter(TruePredicate)
}


fun TextView.getSelectionTextOffset(backgroundColorSpan: BackgroundColorSpan): Rect {
    var selectionTextOffset = Rect()
    val text = textAsSpannable

    val layout = layout
    // Span offsets in characters; getPrimaryHorizontal converts them to x positions inside the
    // layout.
    val start = text.getSpanStart(backgroundColorSpan).toDouble()
    val end = text.getSpanEnd(backgroundColorSpan).toDouble()

    var startX = layout.getPrimaryHorizontal(start.toInt())
    var endX = layout.getPrimaryHorizontal(end.toInt())

    val startLine = layout.getLineForOffset(start.toInt())
    val endLine = layout.getLineForOffset(end.toInt())
    val selectionOnMultipleLines = startLine != endLine

    layout.getLineBounds(startLine, selectionTextOffset)

    val screenXY = intArrayOf(0, 0)
    getLocationOnScreen(screenXY)

    // Adding the top compound padding and subtracting vertical scroll moves line bounds from
    // layout coordinates into view coordinates; the vertical values are not given the screen
    // offset.
    val scrollOffsetY = compoundPaddingTop - scrollY
    selectionTextOffset.top += scrollOffsetY
    selectionTextOffset.bottom += scrollOffsetY

    // A selection over several lines is reduced to the first line when there is more room above it, else to the last line
    if (selectionOnMultipleLines) {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val height = wm.defaultDisplay.height

        // Compares the space above the first line with the space left below it on the display:
        // with height 2000, top 1200 and bottom 1250, 1200 > 750 keeps the first line and extends
        // it to that line's right edge.
        if (selectionTextOffset.top > height - selectionTextOffset.bottom) {
            endX = layout.getLineRight(startLine)
        } else {
            selectionTextOffset = Rect()

            // Otherwise the rectangle is rebuilt from the last line, starting at its left edge and
            // ending at the span end.
            layout.getLineBounds(endLine, selectionTextOffset)
            selectionTextOffset.top += scrollOffsetY
            selectionTextOffset.bottom += scrollOffsetY

            startX = layout.getLineLeft(endLine)
        }
    }

    // Left gets the view's screen x, the start x and the left padding, minus horizontal scroll.
    selectionTextOffset.left += screenXY[0] + startX.toInt() + compoundPaddingLeft - scrollX
    // Width equals the span's horizontal extent: startX 40 and endX 160 give a rectangle 120
    // pixels wide.
    selectionTextOffset.right = selectionTextOffset.left + endX.toInt() - startX.toInt()

    return selectionTextOffset
}
