/*
 * Lets the user reach the auth screen only after ticking the consent radio button. Tapping the
 * policy text opens the policy screen.
 */
package com.selrevo.girlschat

import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import com.pixplicity.easyprefs.library.Prefs
import com.realpacific.clickshrinkeffect.applyClickShrink

class FragmentPrivacy : BaseFragment() {
    override fun layoutId(): Int {
        return R.layout.fragment_privacy
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each click saves the radio button's current checked state under "accepted" in Prefs.
        requireView().findViewById<RadioButton>(R.id.radio1).setOnClickListener {
            Prefs.putBoolean("accepted", requireView().findViewById<RadioButton>(R.id.radio1).isChecked)
        }

        requireView().findViewById<TextView>(R.id.privacyText).setOnClickListener {
            findNavController().navigate(R.id.fragmentProlicy)
        }

        requireView().findViewById<TextView>(R.id.continueBtn).applyClickShrink()

        requireView().findViewById<TextView>(R.id.continueBtn).setOnClickListener {
            // Continue tests the radio button directly, not the saved preference, so only its
            // state on this screen decides whether navigation happens.
            if (requireView().findViewById<RadioButton>(R.id.radio1).isChecked) {
                findNavController().navigate(R.id.action_fragmentPrivacy_to_fragmentAuth)
            } else {
                Toast.makeText(context, "Примите политику конфиденциальности ", Toast.LENGTH_SHORT).show()
            }
        }


    }

}
