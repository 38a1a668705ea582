/*
 * Base for the app's screens: each subclass names a layout through layoutId, which onCreateView
 * inflates without attaching, and it gains helpers to pop the navigation back stack and to reach
 * the host MainActivity.
 */
package com.selrevo.girlschat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

abstract class BaseFragment : Fragment() {
    abstract fun layoutId(): Int

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(layoutId(), container, false)
    }

    fun goBack() {
        findNavController().popBackStack()
    }

    fun getMainActivity(): MainActivity {
        return requireActivity() as MainActivity
    }
}
