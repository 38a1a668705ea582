package com.selrevo.girlschat

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.navigation.fragment.findNavController

class FragmentLoader : BaseFragment() {
    private val handler = Handler()

    override fun layoutId(): Int {
        return R.layout.fragment_loader
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Handler() posts to the current thread's looper. The cards screen opens after 2000 ms.
        // The callback is removed in onDestroyView if the user leaves before it runs.
        handler.postDelayed({
            findNavController().navigate(R.id.action_fragmentLoader_to_fragmentCards)
        }, 2000)
    }

    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

}
