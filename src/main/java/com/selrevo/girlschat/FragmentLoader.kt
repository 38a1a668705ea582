package com.selrevo.girlschat

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.navigation.fragment.findNavController

class FragmentLoader : BaseFragment() {
    override fun layoutId(): Int {
        return R.layout.fragment_loader
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Handler() posts to the current thread's looper. The cards screen opens after 2000 ms.
        Handler().postDelayed({
            findNavController().navigate(R.id.action_fragmentLoader_to_fragmentCards)
        }, 2000)
    }

}
