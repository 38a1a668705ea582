// Stand-in for the camera view: the camera is a device and is not rebuilt here. A plain view whose
// start() and stop() only record whether the camera would run.
package com.google.android.cameraview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class CameraView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var isStarted = false
        private set

    fun start() {
        isStarted = true
    }

    fun stop() {
        isStarted = false
    }
}
