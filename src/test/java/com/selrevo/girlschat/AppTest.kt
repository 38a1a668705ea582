package com.selrevo.girlschat

import android.Manifest.permission.CAMERA
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Looper
import android.view.View
import android.view.animation.RotateAnimation
import android.widget.EditText
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.Request
import com.google.android.cameraview.CameraView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.karumi.dexter.DexterActivity
import com.pixplicity.easyprefs.library.Prefs
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.CardStackView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val activity by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }
    private val nav by lazy {
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
    }

    private fun idle(millis: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    private fun type(id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    private fun open(destination: Int, image: Int = 0) {
        nav.navigate(destination, bundleOf("image" to image))
        idle()
    }

    private fun assertAt(destination: Int) = assertEquals(destination, nav.currentDestination?.id)

    private fun assertToast(text: String) = assertEquals(text, ShadowToast.getTextOfLatestToast())

    private fun back() {
        activity.onBackPressed()
        idle()
    }

    @Test
    fun startsOnThePrivacyScreenWithPrefsReady() {
        assertAt(R.id.fragmentPrivacy)
        assertFalse(Prefs.getBoolean("accepted", false))
    }

    @Test
    fun privacyNeedsConsentAndShowsThePolicy() {
        click(R.id.continueBtn)
        assertToast("Примите политику конфиденциальности ")
        assertAt(R.id.fragmentPrivacy)
        click(R.id.privacyText)
        assertAt(R.id.fragmentProlicy)
        click(R.id.backBtn)
        assertAt(R.id.fragmentPrivacy)
        click(R.id.radio1)
        assertTrue(Prefs.getBoolean("accepted", false))
        click(R.id.continueBtn)
        assertAt(R.id.fragmentAuth)
    }

    @Test
    fun signUpAndSignInCheckTheFieldsThenOpenTheProfileOrShowTheError() {
        open(R.id.fragmentAuth)
        for (button in listOf(R.id.signInBtn, R.id.signUpBtn)) {
            type(R.id.emailField, "")
            click(button)
            assertToast("Заполните e-mail")
            type(R.id.emailField, "ann@example.com")
            type(R.id.passwordField, "")
            click(button)
            assertToast("Заполните пароль")
        }
        type(R.id.passwordField, "secret")
        click(R.id.signUpBtn)
        assertAt(R.id.fragmentProfile)
        val uid = FirebaseAuth.getInstance().uid!!
        assertEquals(UserModel(uid, "", 0, "", "", ""), FirebaseDatabase.getInstance().values["/users/$uid"])

        back()
        click(R.id.signUpBtn)
        assertToast("The e-mail ann@example.com is already in use by another account")
        type(R.id.passwordField, "wrong")
        click(R.id.signInBtn)
        assertToast("The password is invalid")
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        type(R.id.passwordField, "secret")
        click(R.id.signInBtn)
        assertAt(R.id.fragmentProfile)
    }

    @Test
    fun profileOpensTheLoaderThenTheCardsAndTheFavourites() {
        open(R.id.fragmentProfile)
        click(R.id.searchBtn)
        assertAt(R.id.fragmentLoader)
        idle(2000)
        assertAt(R.id.fragmentCards)
        back()
        assertAt(R.id.fragmentProfile)
        click(R.id.favouritesBtn)
        assertAt(R.id.fragmentFavourites)
    }

    @Test
    fun likeOpensTheInfoAndKeepsTheProfile() {
        MainActivity.list.clear()
        open(R.id.fragmentCards)
        val top = (activity.findViewById<CardStackView>(R.id.cardStackView).adapter as CardStackAdapter)
            .getItemByPosition(0)
        click(R.id.likeBtn)
        assertAt(R.id.fragmentInfo)
        assertEquals(top, nav.currentBackStackEntry!!.arguments!!.getInt("image"))
        assertEquals(listOf(Profile(top)), MainActivity.list)
    }

    @Test
    fun dislikeMovesOnAndFiveBeforeTheEndMoreCardsAreAppended() {
        MainActivity.list.clear()
        open(R.id.fragmentCards)
        val cards = activity.findViewById<CardStackView>(R.id.cardStackView)
        val adapter = cards.adapter as CardStackAdapter
        val manager = cards.layoutManager as CardStackLayoutManager
        click(R.id.dislikeBtn)
        assertAt(R.id.fragmentCards)
        assertEquals(1, manager.topPosition)
        repeat(6) { click(R.id.dislikeBtn) }
        val top = adapter.getItemByPosition(7)
        assertEquals(24, adapter.itemCount)
        assertEquals(7, manager.topPosition)
        assertEquals(top, adapter.getItemByPosition(7))
        assertTrue(MainActivity.list.isEmpty())
    }

    @Test
    fun infoNeedsANameToStartTheChat() {
        open(R.id.fragmentInfo, R.drawable.img_3)
        assertEquals(R.drawable.img_3, shadowOf(activity.findViewById<ImageView>(R.id.userImage).drawable).createdFromResId)
        click(R.id.btnStartChat)
        assertToast("Заполните имя")
        assertAt(R.id.fragmentInfo)
        type(R.id.nameField, "Анна")
        click(R.id.btnStartChat)
        assertAt(R.id.conversationFragment)
        assertEquals(R.drawable.img_3, nav.currentBackStackEntry!!.arguments!!.getInt("image"))
    }

    @Test
    fun conversationAsksForTheCameraThenShowsThePreview() {
        open(R.id.conversationFragment, R.drawable.img_5)
        val image = activity.findViewById<ImageView>(R.id.userImage)
        assertTrue(image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) is Request)
        assertTrue(activity.findViewById<View>(R.id.progress).animation is RotateAnimation)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.cameraPreview).visibility)

        click(R.id.permissionBtn)
        val request = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val dexter = Robolectric.buildActivity(DexterActivity::class.java, request).setup().get()
        val asked = shadowOf(dexter).lastRequestedPermission
        assertEquals(listOf(CAMERA), asked.requestedPermissions.toList())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA)
        dexter.onRequestPermissionsResult(asked.requestCode, arrayOf(CAMERA), intArrayOf(PERMISSION_GRANTED))
        idle()
        assertTrue(Prefs.getBoolean("isEnableCamera", false))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.cameraPreview).visibility)
        assertTrue(activity.findViewById<CameraView>(R.id.camera_view).isStarted)

        back()
        open(R.id.conversationFragment, R.drawable.img_5)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.cameraPreview).visibility)
        assertTrue(activity.findViewById<CameraView>(R.id.camera_view).isStarted)
    }

    @Test
    fun favouritesListTheLikedProfilesAndOpenTheirConversation() {
        MainActivity.list.clear()
        MainActivity.list.add(Profile(R.drawable.img_4))
        open(R.id.fragmentFavourites)
        val rows = activity.findViewById<RecyclerView>(R.id.rvItems)
        assertEquals(1, rows.adapter!!.itemCount)
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        assertAt(R.id.conversationFragment)
        assertEquals(R.drawable.img_4, nav.currentBackStackEntry!!.arguments!!.getInt("image"))
    }
}
