/*
 * Shows the image resource passed under "image" and asks for a name before a chat can start. When
 * the name field is non-empty, the same image id goes on to the conversation screen. When it is
 * empty, a short toast asks for the name. The entered name itself is not passed on.
 */
package com.selrevo.girlschat

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.EditText
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import com.realpacific.clickshrinkeffect.applyClickShrink

class FragmentInfo : BaseFragment() {
    override fun layoutId(): Int {
        return R.layout.fragment_info
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getInt returns 0 when the arguments lack the key. When the arguments are null, image is
        // null and the !! below throws.
        val image = arguments?.getInt("image")
        requireView().findViewById<ImageView>(R.id.userImage).setImageResource(
            image!!
        )

        requireView().findViewById<FrameLayout>(R.id.backBtn).applyClickShrink()


        requireView().findViewById<FrameLayout>(R.id.backBtn).setOnClickListener {
            goBack()
        }

        requireView().findViewById<TextView>(R.id.btnStartChat).applyClickShrink()

        requireView().findViewById<TextView>(R.id.btnStartChat).setOnClickListener {
            // Only emptiness is checked, so a name made of spaces passes.
            if (requireView().findViewById<EditText>(R.id.nameField).text.isEmpty()){
                Toast.makeText(context, "Заполните имя", Toast.LENGTH_SHORT).show()
            } else {
                val bundle = Bundle().apply {
                    putInt("image", image!!)
                }
                findNavController().navigate(R.id.action_fragmentInfo_to_conversationFragment, bundle)
            }
        }


    }
}
