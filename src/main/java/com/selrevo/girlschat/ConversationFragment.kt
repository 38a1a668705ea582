/*
 * Shows a conversation screen with a blurred user image taken from the arguments, an endlessly
 * spinning progress icon, and a camera preview. A stored Prefs boolean, "isEnableCamera", decides
 * on each resume whether the preview card or the permission button is visible. Granting the CAMERA
 * permission through Dexter sets that flag and starts the camera at once. The camera is started
 * when the preview is shown and stopped in onPause, so camera use follows the fragment's time in
 * the foreground.
 */
package com.selrevo.girlschat

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.cardview.widget.CardView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.cameraview.CameraView
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.pixplicity.easyprefs.library.Prefs
import com.realpacific.clickshrinkeffect.applyClickShrink

import jp.wasabeef.glide.transformations.BlurTransformation

class ConversationFragment : BaseFragment() {
    override fun layoutId(): Int = R.layout.conversation_layout

    /**
     * Kept apart from the Fragment's own activity. onAttach fills it, and setActivity lets a
     * caller overwrite it.
     */
    private var activity: Activity? = null

    fun setActivity(activity: Activity?) {
        this.activity = activity
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.activity = requireActivity()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Clips the holder's children to its outline, so the image inside takes the holder's
        // shape.
        requireView().findViewById<FrameLayout>(R.id.image_holder).clipToOutline = true

        // getInt returns 0 when the key is absent, so the fallback drawable is used only when
        // arguments itself is null. BlurTransformation(10, 1) blurs with radius 10 at full
        // sampling.
        arguments?.getInt("image")?.let {
            Glide.with(this)
                .load(it)
                .apply(RequestOptions.bitmapTransform(BlurTransformation(10, 1)))
                .into(requireView().findViewById<ImageView>(R.id.userImage))
        } ?: requireView().findViewById<ImageView>(R.id.userImage)
            .setImageResource(R.drawable.ic_rectangle_8)

        // The pivot sits at the view's own centre (0.5 of its width and height), and the view
        // turns from 0 to -360 degrees, one counter-clockwise turn.
        val rotate = RotateAnimation(
            0F, -360F,
            Animation.RELATIVE_TO_SELF, 0.5F,
            Animation.RELATIVE_TO_SELF, 0.5F
        )

        // One turn every 1500 ms, repeated forever. The linear interpolator keeps the speed
        // constant, so there is no easing or visible pause at each restart.
        rotate.duration = 1500
        rotate.repeatCount = Animation.INFINITE
        rotate.interpolator = LinearInterpolator()

        requireView().findViewById<ImageView>(R.id.progress)
            .startAnimation(rotate)

        requireView().findViewById<FrameLayout>(R.id.backBtn)
            .applyClickShrink()

        requireView().findViewById<FrameLayout>(R.id.backBtn).setOnClickListener {
            goBack()
        }

        requireView().findViewById<CardView>(R.id.permissionBtn)
            .applyClickShrink()

        // When the flag is already set, the preview is shown directly. Otherwise the permission
        // request runs, and its grant callback shows the preview.
        requireView().findViewById<CardView>(R.id.permissionBtn).setOnClickListener {
            if (Prefs.getBoolean("isEnableCamera", false)) {
                Prefs.putBoolean("isEnableCamera", true)
                requireView().findViewById<CardView>(R.id.cameraPreview).visibility = View.VISIBLE
                requireView().findViewById<CardView>(R.id.permissionBtn).visibility = View.GONE
                requireView().findViewById<CameraView>(R.id.camera_view).start()
            } else {
                getCameraPermission()
            }
        }
    }

    /**
     * Runs each time the fragment comes back to the foreground, so a flag stored earlier takes
     * effect here. requireView is valid because onResume comes after onViewCreated.
     */
    override fun onResume() {
        super.onResume()
        if (Prefs.getBoolean("isEnableCamera", false)) {
            requireView().findViewById<CardView>(R.id.cameraPreview).visibility = View.VISIBLE
            requireView().findViewById<CardView>(R.id.permissionBtn).visibility = View.GONE
            requireView().findViewById<CameraView>(R.id.camera_view).start()
        } else {
            requireView().findViewById<CardView>(R.id.cameraPreview).visibility = View.GONE
            requireView().findViewById<CardView>(R.id.permissionBtn).visibility = View.VISIBLE
        }
    }

    override fun onPause() {
        super.onPause()

        // Releases the camera whenever the fragment leaves the foreground. onResume starts it
        // again if the flag is still set.
        requireView().findViewById<CameraView>(R.id.camera_view).stop()
    }

    /**
     * A grant stores the flag, so later resumes show the preview without asking again.
     */
    private fun getCameraPermission() {
        Dexter.withActivity(getMainActivity())
            .withPermission(android.Manifest.permission.CAMERA)
            .withListener(object : PermissionListener {
                override fun onPermissionGranted(response: PermissionGrantedResponse?) {
                    Prefs.putBoolean("isEnableCamera", true)
                    requireView().findViewById<CardView>(R.id.cameraPreview).visibility = View.VISIBLE
                    requireView().findViewById<CardView>(R.id.permissionBtn).visibility = View.GONE
                    requireView().findViewById<CameraView>(R.id.camera_view).start()
                }

                override fun onPermissionRationaleShouldBeShown(
                    permission: PermissionRequest?,
                    token: PermissionToken?
                ) {
                    // Goes straight on to the system permission dialog without showing an
                    // explanation first.
                    token?.continuePermissionRequest()
                }

                override fun onPermissionDenied(response: PermissionDeniedResponse?) {
                    // The permission button stays shown, so the user can ask again.
                }
            }).check()
    }
}
