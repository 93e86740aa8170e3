/*
 * Null-tolerant View and TextView extensions for visibility, click handling, backgrounds and
 * compound drawables. Most View? functions return at once on a null receiver, so calls on a
 * missing child do nothing. Every click variant first reports the tap to AutoTrackHelper, then
 * decides whether to run the block. Each click, singleClick or multiClick call replaces the view's
 * single click listener, so the last one set wins.
 */
package com.didiglobal.kotlinext

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.view.ViewCompat

import com.didi.autotracker.AutoTrackHelper
import com.didiglobal.kotlinext.util.ClickUtil

/**
 * A null view gives false from all three checks, and only the view's own flag is read, so a
 * visible child of a hidden parent still counts as visible.
 */
fun View?.isVisible(): Boolean {
    this ?: return false
    return visibility == View.VISIBLE
}

fun View?.isInVisible(): Boolean {
    this ?: return false
    return visibility == View.INVISIBLE
}

fun View?.isGone(): Boolean {
    this ?: return false
    return visibility == View.GONE
}

fun View?.visible() {
    this ?: return
    visibility = View.VISIBLE
}

fun View?.invisible() {
    this ?: return
    visibility = View.INVISIBLE
}

fun View?.gone() {
    this ?: return
    visibility = View.GONE
}

/**
 * False gives GONE, not INVISIBLE, so the view also gives up its layout space.
 */
fun View?.show(show: Boolean) {
    this ?: return
    visibility = if (show) View.VISIBLE else View.GONE
}

fun View?.click(block: (View) -> Unit) {
    this ?: return
    setOnClickListener {
        AutoTrackHelper.trackViewOnClick(it);
        block(it)
    }
}

/**
 * If the id is not found, findViewById gives null and the nullable receiver makes the call a
 * no-op.
 */
fun View?.click(childId: Int, block: (View) -> Unit) {
    this ?: return
    findViewById<View>(childId).click(block)
}

/**
 * 默认间隔内连续点击认为无效
 */
fun View?.singleClick(block: (View) -> Unit) {
    this ?: return
    setOnClickListener {
        // The tap is reported before the ClickUtil check, so suppressed taps are still tracked.
        AutoTrackHelper.trackViewOnClick(it);
        if (!ClickUtil.isClickAvalible()) {
            return@setOnClickListener
        }
        block(it)
    }
}

/**
 * 指定时间段内连续点击认为无效
 */
fun View?.singleClick(intervalMills: Long, block: (View) -> Unit) {
    this ?: return
    setOnClickListener {
        AutoTrackHelper.trackViewOnClick(it);
        if (!ClickUtil.isClickAvalible(intervalMills)) {
            return@setOnClickListener
        }
        block(it)
    }
}

fun View?.singleClick(childId: Int, block: (View) -> Unit) {
    this ?: return
    findViewById<View>(childId).singleClick(block)
}

fun View?.singleClick(childId: Int, intervalMills: Long, block: (View) -> Unit) {
    this ?: return
    findViewById<View>(childId).singleClick(intervalMills,block)
}

fun View?.multiClick(maxCount: Int, block: (View) -> Unit) {
    this ?: return
    // These counters live in the listener's closure, so each multiClick call keeps its own count.
    var preTime = 0L
    var clickCount = 0
    setOnClickListener {
        AutoTrackHelper.trackViewOnClick(it);

        val current = System.currentTimeMillis()
        // Since preTime starts at 0, the first tap always starts a run; with maxCount 3, taps at
        // 0, 500 and 1000 ms give counts 1, 2 and 3, fire the block and reset the count to 0.
        if (current - preTime > 800) {
            clickCount = 1
        } else {
            clickCount++
        }
        preTime = current

        if (clickCount >= maxCount) {
            clickCount = 0
            block(it)
        }
    }
}

/**
 * The block's result tells the framework whether the long click was consumed.
 */
fun View?.longClick(block: (View) -> Boolean) {
    this ?: return
    setOnLongClickListener { block(it) }
}

fun View?.longClick(childId: Int, block: (View) -> Boolean) {
    this ?: return
    findViewById<View>(childId).longClick(block)
}

fun View?.background(drawable: Drawable) {
    this ?: return
    ViewCompat.setBackground(this, drawable)
}

fun View?.backgroundColorRes(@ColorRes colorRes: Int) {
    this ?: return
    setBackgroundResource(colorRes)
}

fun View?.backgroundColor(@ColorInt color: Int) {
    this ?: return
    setBackgroundColor(color)
}

fun TextView?.setTextColorRes(@ColorRes colorRes: Int) {
    this ?: return
    setTextColor(getColor(colorRes))
}

/**
 * With the default attachToRoot true, the layout is added to this group and the group itself is
 * returned, not the inflated root.
 */
fun ViewGroup.inflate(@LayoutRes layout: Int, attachToRoot: Boolean = true): View =
    LayoutInflater.from(this.context).inflate(layout, this, attachToRoot)

fun TextView.setDrawableLeft(@DrawableRes drawableRes: Int) {
    setCompoundDrawablesWithIntrinsicBounds(getDrawable(drawableRes), null, null, null)
}

fun TextView.setDrawableTop(@DrawableRes drawableRes: Int) {
    setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(drawableRes), null, null)
}

fun TextView.setDrawableRight(@DrawableRes drawableRes: Int) {
    setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(drawableRes), null)
}

fun TextView.setDrawableBottom(@DrawableRes drawableRes: Int) {
    setCompoundDrawablesWithIntrinsicBounds(null, null, null, getDrawable(drawableRes))
}

/** Shows every given view; nulls are skipped. */
fun visible(vararg views: View?) {
    views.forEach { it.visible() }
}

/** Hides every given view (GONE); nulls are skipped. */
fun gone(vararg views: View?) {
    views.forEach { it.gone() }
}

/** The same as [View.singleClick] on the given view. */
@JvmName("singleClickOn")
fun singleClick(view: View?, block: (View) -> Unit) {
    // The JvmName keeps this from clashing on the JVM with the extension singleClick(View?,
    // block), which compiles to the same static signature.
    view.singleClick(block)
}
