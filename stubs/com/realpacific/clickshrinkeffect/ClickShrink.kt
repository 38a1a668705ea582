// Stand-in for the click-shrink effect library: a small replacement with the one call this app makes.
package com.realpacific.clickshrinkeffect

import android.view.MotionEvent
import android.view.View

/** Shrinks the view a little while it is pressed and restores it on release; the click still runs. */
fun View.applyClickShrink() {
    setOnTouchListener { view, event ->
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> view.animate().scaleX(0.95f).scaleY(0.95f).setDuration(100)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                view.animate().scaleX(1f).scaleY(1f).setDuration(100)
        }
        false
    }
}
