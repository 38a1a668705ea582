/*
 * Robolectric tests that start MainActivity and walk its navigation graph from the privacy consent
 * through sign-in, profile, loader, cards and info to the conversation and the favourites. Each
 * test acts through clicks, typing, direct navigation or back presses and idles the main looper.
 * It then checks the destination, its image argument, the latest toast, Prefs, the in-memory
 * Firebase stubs or view state. Tests that use MainActivity.list clear it first, since that
 * companion-object list outlives any one activity.
 */
package com.selrevo.girlschat

import android.Manifest.permission.CAMERA
import android.content.pm.PackageManager.PERMISSION_DENIED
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
import org.junit.Assert.assertNull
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
    /**
     * JUnit creates a new AppTest for each test method, so each test builds and resumes its own
     * MainActivity on first use.
     */
    private val activity by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }
    private val nav by lazy {
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
    }

    /**
     * Runs every main-looper task due within millis, 500 by default, so posted navigation, toasts
     * and short animations finish before the assertions.
     */
    private fun idle(millis: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun <T : View> view(id: Int): T = activity.findViewById(id)

    private fun click(id: Int) {
        view<View>(id).performClick()
        idle()
    }

    private fun type(id: Int, text: String) = view<EditText>(id).setText(text)

    /**
     * Skips the screens before a destination; the image argument is 0 unless given.
     */
    private fun open(destination: Int, image: Int = 0) {
        nav.navigate(destination, bundleOf("image" to image))
        idle()
    }

    private fun back() {
        activity.onBackPressed()
        idle()
    }

    /**
     * The image check reads the current back stack entry's arguments, so it fails with a
     * NullPointerException if the entry has none.
     */
    private fun assertAt(destination: Int, image: Int? = null) {
        assertEquals(destination, nav.currentDestination?.id)
        image?.let { assertEquals(it, nav.currentBackStackEntry!!.arguments!!.getInt("image")) }
    }

    private fun assertToast(text: String) = assertEquals(text, ShadowToast.getTextOfLatestToast())

    private fun assertShows(image: Int, view: ImageView) = assertEquals(image, shadowOf(view.drawable).createdFromResId)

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
        // Choosing the radio button already stores the consent in Prefs, before continue is
        // pressed.
        click(R.id.radio1)
        assertTrue(Prefs.getBoolean("accepted", false))
        click(R.id.continueBtn)
        assertAt(R.id.fragmentAuth)
    }

    @Test
    fun signUpAndSignInCheckTheFieldsThenOpenTheProfileOrShowTheError() {
        open(R.id.fragmentAuth)
        // Both buttons treat an e-mail or password of one space as empty, and they check the
        // e-mail first.
        for (button in listOf(R.id.signInBtn, R.id.signUpBtn)) {
            type(R.id.emailField, " ")
            click(button)
            assertToast("Заполните e-mail")
            type(R.id.emailField, "ann@example.com")
            type(R.id.passwordField, " ")
            click(button)
            assertToast("Заполните пароль")
        }
        type(R.id.passwordField, "secret")
        // Sign-up signs the new account in and opens the profile. It also writes a UserModel with
        // only the uid set to the stub database under /users/<uid>.
        click(R.id.signUpBtn)
        assertAt(R.id.fragmentProfile)
        val uid = FirebaseAuth.getInstance().uid!!
        assertEquals(UserModel(uid, "", 0, "", "", ""), FirebaseDatabase.getInstance().values["/users/$uid"])

        // Back on the auth screen the fields still hold the address. Sign-up then meets the stub's
        // duplicate-address error and sign-in its wrong-password error, each shown as the
        // exception text in a toast.
        back()
        click(R.id.signUpBtn)
        assertToast("The e-mail ann@example.com is already in use by another account")
        type(R.id.passwordField, "wrong")
        click(R.id.signInBtn)
        assertToast("The password is invalid")
        // A dialog was opened during sign-in and must be closed again after the failure.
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
        // The loader stays put after the first click's 500 ms idle. On the second visit it moves
        // on to the cards within 2.5 s in all. Back from the cards lands on the profile, so the
        // loader has left the back stack.
        back()
        click(R.id.searchBtn)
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
        // The top card's image id, which a like passes to the info screen and to the favourites.
        val top = (view<CardStackView>(R.id.cardStackView).adapter as CardStackAdapter).getItemByPosition(0)
        click(R.id.likeBtn)
        assertAt(R.id.fragmentInfo, top)
        assertEquals(listOf(Profile(top)), MainActivity.list)
    }

    @Test
    fun dislikeMovesOnAndFiveBeforeTheEndMoreCardsAreAppended() {
        MainActivity.list.clear()
        open(R.id.fragmentCards)
        val cards = view<CardStackView>(R.id.cardStackView)
        val adapter = cards.adapter as CardStackAdapter
        val manager = cards.layoutManager as CardStackLayoutManager
        click(R.id.dislikeBtn)
        assertAt(R.id.fragmentCards)
        assertEquals(1, manager.topPosition)
        // Five more dislikes bring the top to 6; item 7 is read now to show that the append keeps
        // it in place.
        repeat(5) { click(R.id.dislikeBtn) }
        val next = adapter.getItemByPosition(7)
        click(R.id.dislikeBtn)
        assertEquals(24, adapter.itemCount)
        assertEquals(7, manager.topPosition)
        assertShows(next, manager.findViewByPosition(7)!!.findViewById(R.id.image))
        assertTrue(MainActivity.list.isEmpty())
    }

    @Test
    fun infoNeedsANameToStartTheChat() {
        open(R.id.fragmentInfo, R.drawable.img_3)
        assertShows(R.drawable.img_3, view(R.id.userImage))
        // Starting the chat with an empty name shows a toast and stays on the info screen. With a
        // name, it opens the conversation with the same image argument.
        click(R.id.btnStartChat)
        assertToast("Заполните имя")
        assertAt(R.id.fragmentInfo)
        type(R.id.nameField, "Анна")
        click(R.id.btnStartChat)
        assertAt(R.id.conversationFragment, R.drawable.img_3)
    }

    @Test
    fun conversationAsksForTheCameraThenShowsThePreview() {
        open(R.id.conversationFragment, R.drawable.img_5)
        // A Glide request sits in this view tag, so the image was loaded through Glide.
        assertTrue(view<View>(R.id.userImage).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) is Request)
        assertTrue(view<View>(R.id.progress).animation is RotateAnimation)
        assertEquals(View.GONE, view<View>(R.id.cameraPreview).visibility)

        val app = shadowOf(RuntimeEnvironment.getApplication())
        // The permission is denied once, then granted. Each time, the button opens Dexter's
        // activity, which the test builds from the started intent and answers for CAMERA alone.
        for (result in listOf(PERMISSION_DENIED, PERMISSION_GRANTED)) {
            click(R.id.permissionBtn)
            val dexter = Robolectric.buildActivity(DexterActivity::class.java, app.nextStartedActivity).setup().get()
            val asked = shadowOf(dexter).lastRequestedPermission
            assertEquals(listOf(CAMERA), asked.requestedPermissions.toList())
            if (result == PERMISSION_GRANTED) app.grantPermissions(CAMERA)
            // Cleared so the null check below sees only activities started in response to the
            // answer.
            app.clearNextStartedActivities()
            dexter.onRequestPermissionsResult(asked.requestCode, arrayOf(CAMERA), intArrayOf(result))
            idle()
            assertNull(app.nextStartedActivity)
        }
        // Granting stores isEnableCamera, shows the preview and starts the camera.
        assertTrue(Prefs.getBoolean("isEnableCamera", false))
        assertEquals(View.VISIBLE, view<View>(R.id.cameraPreview).visibility)
        assertTrue(view<CameraView>(R.id.camera_view).isStarted)

        back()
        open(R.id.conversationFragment, R.drawable.img_5)
        assertEquals(View.VISIBLE, view<View>(R.id.cameraPreview).visibility)
        assertTrue(view<CameraView>(R.id.camera_view).isStarted)
    }

    @Test
    fun favouritesListTheLikedProfilesAndOpenTheirConversation() {
        MainActivity.list.clear()
        // One seeded profile gives one row, whose click opens its conversation with that image.
        MainActivity.list.add(Profile(R.drawable.img_4))
        open(R.id.fragmentFavourites)
        val rows = view<RecyclerView>(R.id.rvItems)
        assertEquals(1, rows.adapter!!.itemCount)
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        assertAt(R.id.conversationFragment, R.drawable.img_4)
    }
}
