/*
 * Inflates fragment_profile through BaseFragment. In onViewCreated it gives searchBtn and
 * favouritesBtn a shrink-on-press effect. Their click listeners follow this destination's
 * navigation actions to the loader and to the favourites.
 */
package com.selrevo.girlschat

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.realpacific.clickshrinkeffect.applyClickShrink

/**
 * The screen sign-in and sign-up lead to: opens the search (loader) or the favourites.
 */
class FragmentProfile : BaseFragment() {
    override fun layoutId(): Int {
        return R.layout.fragment_profile
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.searchBtn).applyClickShrink()

        requireView().findViewById<TextView>(R.id.searchBtn).setOnClickListener {
            // The action must start at the current destination; navigate throws
            // IllegalArgumentException if the controller has already moved elsewhere.
            findNavController().navigate(R.id.action_fragmentProfile_to_fragmentLoader)
        }

        requireView().findViewById<TextView>(R.id.favouritesBtn).applyClickShrink()

        requireView().findViewById<TextView>(R.id.favouritesBtn).setOnClickListener {
            findNavController().navigate(R.id.action_fragmentProfile_to_fragmentFavourites)
        }
    }
}
