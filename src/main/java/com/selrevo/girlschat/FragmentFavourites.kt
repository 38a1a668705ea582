/*
 * Lists the profiles that right swipes on the cards screen added to MainActivity.list, in a
 * vertical RecyclerView. Tapping a row opens the conversation screen with that profile's image
 * resource under "image", and the back button calls goBack.
 */
package com.selrevo.girlschat

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class FragmentFavourites : BaseFragment() {
    override fun layoutId(): Int {
        return R.layout.favourites_fragment
    }

    private lateinit var adapter: UserAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<FrameLayout>(R.id.backBtn).setOnClickListener {
            goBack()
        }

        // The click lambda receives the tapped user and navigates from this fragment's
        // NavController.
        adapter = UserAdapter { user ->
            val bundle = Bundle().apply {
                putInt("image", user.image)
            }
            findNavController().navigate(R.id.conversationFragment, bundle)

        }

        requireView().findViewById<RecyclerView>(R.id.rvItems).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        requireView().findViewById<RecyclerView>(R.id.rvItems).hasFixedSize()

        requireView().findViewById<RecyclerView>(R.id.rvItems).itemAnimator = DefaultItemAnimator()

        requireView().findViewById<RecyclerView>(R.id.rvItems).adapter = adapter

        // The shared list is handed to the adapter each time the view is created, after the
        // adapter is attached.
        adapter.list = MainActivity.list

    }

}
