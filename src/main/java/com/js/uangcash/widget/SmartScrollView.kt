/*
 * Reports when a vertical scroll reaches an edge. Normal scrolls and overscrolls both pass the
 * current offset to one check. That check compares the offset with the first child's height and
 * calls the listener only when an edge goes from not reached to reached. Two flags keep the last
 * state between calls.
 */
package com.js.uangcash.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * ScrollView that tells its listener when scrolling reaches the bottom or the top, once each time
 * an edge is reached.
 */
class SmartScrollView : ScrollView {

    private var mListener: ISmartScrollChangedListener? = null
    /**
     * Starts true, so the first position at the top raises no callback.
     */
    private var isScrolledToTop = true
    private var isScrolledToBottom = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setScanScrollChangedListener(listener: ISmartScrollChangedListener?) {
        mListener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        notifyScroll(t)
    }

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
        notifyScroll(scrollY)
    }

    private fun notifyScroll(scrollY: Int) {
        val child = getChildAt(0) ?: return
        // With a 640-pixel view and a 2000-pixel child, any scrollY of 1360 or more counts as the
        // bottom.
        val atBottom = scrollY + height >= child.height
        val atTop = scrollY <= 0
        if (atBottom && !isScrolledToBottom) {
            mListener?.onScrolledToBottom()
        }
        if (atTop && !isScrolledToTop) {
            mListener?.onScrolledToTop()
        }
        isScrolledToBottom = atBottom
        isScrolledToTop = atTop
    }

    interface ISmartScrollChangedListener {
        fun onScrolledToBottom()

        fun onScrolledToTop()
    }
}
