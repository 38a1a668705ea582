/*
 * Shows the privacy policy layout, and its back button calls goBack from BaseFragment to leave the
 * screen.
 */
package com.selrevo.girlschat

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

class FragmentProlicy : BaseFragment() {
    override fun layoutId(): Int {
        return R.layout.fragment_policy
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<FrameLayout>(R.id.backBtn).setOnClickListener {
            goBack()
        }
    }
}
