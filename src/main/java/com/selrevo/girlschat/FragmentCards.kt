/*
 * Shows a swipeable stack of shuffled profile images and reacts to each swipe. onViewCreated sets
 * up the CardStackLayoutManager, fills the adapter from createUsers, and wires the like and
 * dislike buttons to programmatic swipes. onCardDisappeared records the position of the card
 * leaving the stack. A right swipe uses that position to open the info screen with the card's
 * image and to add a Profile to MainActivity.list, which the favourites screen lists.
 */
package com.selrevo.girlschat

import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DiffUtil
import com.realpacific.clickshrinkeffect.applyClickShrink
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.CardStackListener
import com.yuyakaido.android.cardstackview.CardStackView
import com.yuyakaido.android.cardstackview.Direction
import com.yuyakaido.android.cardstackview.Duration
import com.yuyakaido.android.cardstackview.StackFrom
import com.yuyakaido.android.cardstackview.SwipeAnimationSetting
import com.yuyakaido.android.cardstackview.SwipeableMethod
import java.util.ArrayList

class FragmentCards : BaseFragment(), CardStackListener {

    override fun layoutId(): Int {
        return R.layout.fragment_cards
    }

    private val adapter by lazy { CardStackAdapter() }

    /**
     * Written by onCardDisappeared and read by onCardSwiped to find the image of the card just
     * swiped.
     */
    private var lastPosition = 0

    /**
     * Set in onViewCreated; the button listeners and onCardSwiped read it, and reading a lateinit
     * before that would throw.
     */
    private lateinit var manager: CardStackLayoutManager

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        manager = CardStackLayoutManager(context, this)
        manager.apply {
            setStackFrom(StackFrom.None)
            // Only two cards are laid out; the card behind the top one is scaled to 0.95 and
            // offset by the 8.0 interval.
            setVisibleCount(2)
            setTranslationInterval(8.0f)
            setScaleInterval(0.95f)
            // Drags released below the 0.3 threshold return the card and call onCardCanceled;
            // HORIZONTAL limits swipes to Left and Right.
            setSwipeThreshold(0.3f)
            setMaxDegree(20.0f)
            setDirections(Direction.HORIZONTAL)
            setCanScrollHorizontal(true)
            setCanScrollVertical(false)
            setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
            setOverlayInterpolator(LinearInterpolator())
        }
        requireView().findViewById<CardStackView>(R.id.cardStackView).layoutManager = manager
        requireView().findViewById<CardStackView>(R.id.cardStackView).adapter = adapter
        adapter.setList(createUsers())
        val itemAnimator = requireView().findViewById<CardStackView>(R.id.cardStackView).itemAnimator
        // With change animations off, RecyclerView does not cross-fade a card whose item is
        // rebound.
        if (itemAnimator is DefaultItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }

        requireView().findViewById<FrameLayout>(R.id.backBtn).applyClickShrink()

        requireView().findViewById<FrameLayout>(R.id.backBtn).setOnClickListener {
            goBack()
        }

        requireView().findViewById<CardView>(R.id.dislikeBtn).applyClickShrink()

        requireView().findViewById<CardView>(R.id.dislikeBtn).setOnClickListener {
            val setting = SwipeAnimationSetting.Builder()
                .setDirection(Direction.Left)
                .setDuration(Duration.Normal.duration)
                .setInterpolator(AccelerateInterpolator())
                .build()
            // The swipe setting lives on the manager, so each button sets its direction right
            // before swipe(). A Left swipe here means onCardSwiped does not navigate.
            manager.setSwipeAnimationSetting(setting)
            requireView().findViewById<CardStackView>(R.id.cardStackView).swipe()
        }

        requireView().findViewById<CardView>(R.id.likeBtn).applyClickShrink()

        requireView().findViewById<CardView>(R.id.likeBtn).setOnClickListener {
            val setting = SwipeAnimationSetting.Builder()
                .setDirection(Direction.Right)
                .setDuration(Duration.Normal.duration)
                .setInterpolator(AccelerateInterpolator())
                .build()
            // Swiping Right sends the top card down the same path as a manual right drag, opening
            // the info screen.
            manager.setSwipeAnimationSetting(setting)
            requireView().findViewById<CardStackView>(R.id.cardStackView).swipe()
        }

    }

    override fun onCardCanceled() {

    }

    override fun onCardAppeared(view: View, position: Int) {

    }

    override fun onCardRewound() {

    }

    override fun onCardDisappeared(view: View, position: Int) {
        lastPosition = position
    }

    override fun onCardDragging(direction: Direction, ratio: Float) {

    }

    override fun onCardSwiped(direction: Direction?) {
        // A null direction is treated as not a right swipe.
        if (direction == Direction.Right){
            // The image resource of the card at lastPosition goes to the info screen under
            // "image". The same image is also added to MainActivity.list, with no duplicate check,
            // so a repeated image can be added twice.
            val bundle = Bundle().apply {
                putInt("image", adapter.getItemByPosition(lastPosition))
            }
            findNavController().navigate(R.id.fragmentInfo, bundle)
            MainActivity.list.add(Profile(adapter.getItemByPosition(lastPosition)))
        }
        // Load more cards when only five remain in the stack
        if (manager.topPosition == adapter.itemCount - 5) {
            // With 12 starting cards, topPosition reaches 7 == 12 - 5 after the seventh swipe, so
            // 12 more are added; the next check matches at 19 of 24.
            paginate()
        }
    }


    private fun paginate() {
        // The new list is the old one plus a freshly shuffled batch of 12. setSpots runs before
        // dispatchUpdatesTo so the adapter already reports the larger count when the RecyclerView
        // receives the diff.
        val old = adapter.getSpots()
        val new = old.plus(createUsers())
        val callback = SpotDiffCallback(old, new)
        val result = DiffUtil.calculateDiff(callback)
        adapter.setSpots(new)
        result.dispatchUpdatesTo(adapter)
    }



    /**
     * Builds one batch of 12 users, one per drawable, then shuffles it, so each batch comes in its
     * own random order.
     */
    private fun createUsers(): List<User> {
        val users = ArrayList<User>()
        users.add(User(image = R.drawable.img_1))
        users.add(User(image = R.drawable.img_2))
        users.add(User(image = R.drawable.img_3))
        users.add(User(image = R.drawable.img_4))
        users.add(User(image = R.drawable.img_5))
        users.add(User(image = R.drawable.img_6))
        users.add(User(image = R.drawable.img_7))
        users.add(User(image = R.drawable.img_8))
        users.add(User(image = R.drawable.img_9))
        users.add(User(image = R.drawable.img_10))
        users.add(User(image = R.drawable.img_11))
        users.add(User(image = R.drawable.img_12))
        users.shuffle()
        return users
    }

}
