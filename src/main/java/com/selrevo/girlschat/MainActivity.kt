package com.selrevo.girlschat

import androidx.fragment.app.FragmentActivity

/**
 * Hosts every screen in the navigation graph of activity_main, starting at the privacy screen.
 */
class MainActivity : FragmentActivity(R.layout.activity_main) {
    companion object {
        // Profiles liked in FragmentCards, shown by FragmentFavourites.
        val list = ArrayList<Profile>()
    }
}
