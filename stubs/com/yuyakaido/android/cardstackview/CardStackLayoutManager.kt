// Stand-in for the card stack library: a small working replacement with only the members this app
// calls. It lays out the cards from topPosition on, the top one in front, and takes cards off.
package com.yuyakaido.android.cardstackview

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class CardStackLayoutManager(context: Context?, private val listener: CardStackListener) :
    RecyclerView.LayoutManager() {

    var topPosition = 0
        private set

    private var visibleCount = 3
    private var translationInterval = 8f
    private var scaleInterval = 0.95f
    private var swipeThreshold = 0.3f
    private var maxDegree = 20f
    private var directions = Direction.HORIZONTAL
    private var swipeAnimationSetting = SwipeAnimationSetting.Builder().build()
    private var downX = 0f

    // Cards always stack in place, move only sideways, and take automatic and manual swipes.
    fun setStackFrom(stackFrom: StackFrom) {}
    fun setCanScrollHorizontal(canScrollHorizontal: Boolean) {}
    fun setCanScrollVertical(canScrollVertical: Boolean) {}
    fun setSwipeableMethod(swipeableMethod: SwipeableMethod) {}

    // The cards have no overlay for an interpolator to fade.
    fun setOverlayInterpolator(interpolator: Interpolator) {}

    /**
     * These setters store any value. The library's own setters throw IllegalArgumentException for
     * a visible count below 1, a swipe threshold outside 0 to 1 or a max degree outside -90 to 90.
     */
    fun setVisibleCount(visibleCount: Int) { this.visibleCount = visibleCount }
    fun setTranslationInterval(translationInterval: Float) { this.translationInterval = translationInterval }
    fun setScaleInterval(scaleInterval: Float) { this.scaleInterval = scaleInterval }
    fun setSwipeThreshold(swipeThreshold: Float) { this.swipeThreshold = swipeThreshold }
    fun setMaxDegree(maxDegree: Float) { this.maxDegree = maxDegree }
    fun setDirections(directions: List<Direction>) { this.directions = directions }
    fun setSwipeAnimationSetting(swipeAnimationSetting: SwipeAnimationSetting) { this.swipeAnimationSetting = swipeAnimationSetting }

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        // Added from the back, so the top card is drawn last, in front.
        for (position in minOf(topPosition + visibleCount, state.itemCount) - 1 downTo topPosition) {
            val view = recycler.getViewForPosition(position)
            addView(view)
            measureChildWithMargins(view, 0, 0)
            layoutDecoratedWithMargins(
                view, paddingLeft, paddingTop,
                paddingLeft + getDecoratedMeasuredWidth(view), paddingTop + getDecoratedMeasuredHeight(view)
            )
            val depth = position - topPosition
            view.rotation = 0f
            view.translationX = 0f
            view.translationY = depth * translationInterval * view.resources.displayMetrics.density
            view.scaleX = 1 - depth * (1 - scaleInterval)
            view.scaleY = view.scaleX
        }
    }

    internal fun swipe() {
        val view = findViewByPosition(topPosition) ?: return
        takeOff(view, swipeAnimationSetting.direction, swipeAnimationSetting.interpolator, swipeAnimationSetting.duration)
    }

    /** Moves the top card with the finger; on release it goes off past the threshold, else back. */
    internal fun drag(event: MotionEvent): Boolean {
        val view = findViewByPosition(topPosition) ?: return false
        val dx = event.x - downX
        val direction = if (dx < 0) Direction.Left else Direction.Right
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> downX = event.x
            MotionEvent.ACTION_MOVE -> {
                view.translationX = dx
                view.rotation = maxDegree * dx / width
                listener.onCardDragging(direction, minOf(1f, abs(dx) / width))
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (abs(dx) > width * swipeThreshold && direction in directions) {
                    takeOff(view, direction, DecelerateInterpolator(), Duration.Normal.duration)
                } else {
                    view.animate().translationX(0f).rotation(0f)
                        .setDuration(Duration.Normal.duration.toLong())
                    listener.onCardCanceled()
                }
            }
        }
        return true
    }

    private fun takeOff(view: View, direction: Direction, interpolator: Interpolator, duration: Int) {
        val sign = if (direction == Direction.Left) -1 else 1
        view.animate().translationX(sign * width * 1.5f).rotation(sign * maxDegree)
            .setInterpolator(interpolator).setDuration(duration.toLong())
            .withEndAction {
                listener.onCardDisappeared(view, topPosition)
                topPosition++
                requestLayout()
                listener.onCardSwiped(direction)
                findViewByPosition(topPosition)?.let { listener.onCardAppeared(it, topPosition) }
            }
    }
}

class SwipeAnimationSetting(
    val direction: Direction,
    val duration: Int,
    val interpolator: Interpolator
) {
    class Builder {
        private var direction = Direction.Right
        private var duration = Duration.Normal.duration
        private var interpolator: Interpolator = DecelerateInterpolator()

        fun setDirection(direction: Direction) = apply { this.direction = direction }
        fun setDuration(duration: Int) = apply { this.duration = duration }
        fun setInterpolator(interpolator: Interpolator) = apply { this.interpolator = interpolator }
        fun build() = SwipeAnimationSetting(direction, duration, interpolator)
    }
}
