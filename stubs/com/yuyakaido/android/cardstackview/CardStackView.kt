// Stand-in for the card stack library: a small working replacement with only the members this app
// calls. The view passes swipes and drags to its CardStackLayoutManager.
package com.yuyakaido.android.cardstackview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CardStackView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    private val manager get() = layoutManager as? CardStackLayoutManager

    /** Takes the top card off in the direction of the manager's swipe animation setting. */
    fun swipe() {
        manager?.swipe()
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        return manager?.drag(e) ?: super.onTouchEvent(e)
    }
}

interface CardStackListener {
    fun onCardDragging(direction: Direction, ratio: Float)
    fun onCardSwiped(direction: Direction?)
    fun onCardRewound()
    fun onCardCanceled()
    fun onCardAppeared(view: View, position: Int)
    fun onCardDisappeared(view: View, position: Int)
}

enum class Direction {
    Left, Right;

    companion object {
        @JvmField
        val HORIZONTAL = listOf(Left, Right)
    }
}

enum class Duration(val duration: Int) {
    Normal(200)
}

enum class StackFrom {
    None
}

enum class SwipeableMethod {
    AutomaticAndManual
}
