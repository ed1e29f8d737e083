/*
 * Drives MainActivity under Robolectric with the choreographer paused, stepping the main looper in
 * 10 ms slices to check visible views, immersive flags, staged text and logo animations, and
 * immersive mode returning with focus. The activity is built lazily on first use, so the pause is
 * set before setup runs.
 */
package tech.daldevan.virus

import android.os.Looper.getMainLooper
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * The exact flag set the activity is expected to leave on the decor view, compared as one
     * whole value.
     */
    private val immersive =
        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
    private val controller = Robolectric.buildActivity(MainActivity::class.java)
    private val activity by lazy {
        // The animations never end, so frames are run one at a time as the clock advances.
        ShadowChoreographer.setPaused(true)
        controller.setup().get()
    }

    private fun view(id: Int) = activity.findViewById<View>(id)!!

    /**
     * Runs ms / 10 steps of 10 ms each, so a remainder under 10 is dropped; for example, 905 runs
     * 90 steps, or 900 ms.
     */
    private fun advance(ms: Int) = repeat(ms / 10) { shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10)) }

    /**
     * Counts only the span between start and end; a null animation counts as not running.
     */
    private fun running(animation: Animation?) = animation != null && animation.hasStarted() && !animation.hasEnded()

    @Test
    fun startsFullScreenWithTheLayout() {
        val ids = listOf(R.id.tv_skull, R.id.tv_title, R.id.tv_fake, R.id.tv_by, R.id.tv_logo_i, R.id.tv_logo_n)
        ids.forEach { assertTrue(view(it).isShown) }
        assertEquals(immersive, activity.window.decorView.systemUiVisibility)
    }

    @Test
    fun textsAnimate() {
        val title = view(R.id.tv_title)
        // tv_by starts transparent and is fully opaque by 2550 ms, the sum of both advances below.
        assertEquals(0f, view(R.id.tv_by).alpha)
        advance(900)
        assertTrue(title.animation is AlphaAnimation && running(title.animation))
        advance(1650)
        assertTrue(title.animation is ScaleAnimation && running(title.animation))
        assertEquals(1f, view(R.id.tv_by).alpha)
        assertTrue(view(R.id.tv_skull).animation is ScaleAnimation && running(view(R.id.tv_skull).animation))
        assertTrue(view(R.id.tv_fake).animation is AlphaAnimation && running(view(R.id.tv_fake).animation))
    }

    @Test
    fun logoIntroThenLoopUntilDestroyed() {
        val logoI = view(R.id.tv_logo_i)
        val logoN = view(R.id.tv_logo_n)
        fun assertLogo(logo: View, alpha: Float, scale: Float) {
            assertEquals(alpha, logo.alpha, 0.01f)
            assertEquals(scale, logo.scaleX, 0.01f)
            assertEquals(scale, logo.scaleY, 0.01f)
        }
        advance(1950)
        assertLogo(logoI, 0f, 0.3f)
        assertLogo(logoN, 0f, 0.3f)
        advance(300)
        assertTrue(logoI.alpha > 0f)
        assertLogo(logoN, 0f, 0.3f)
        advance(400)
        assertLogo(logoI, 1f, 1f)
        advance(300)
        assertLogo(logoN, 1f, 1f)
        advance(360)
        assertTrue(logoI.scaleX > 1.2f && logoI.alpha < 0.5f)
        advance(650)
        assertTrue(logoN.scaleX > 1.2f && logoN.alpha < 0.5f)
        // After destroy, both logos are found at rest at alpha 1 and scale 1 after 2000 ms and
        // again 700 ms later, so the loop has stopped.
        activity.finish()
        controller.pause().stop().destroy()
        advance(2000)
        assertLogo(logoI, 1f, 1f)
        assertLogo(logoN, 1f, 1f)
        advance(700)
        assertLogo(logoI, 1f, 1f)
        assertLogo(logoN, 1f, 1f)
    }

    @Test
    fun focusReturningRestoresImmersiveMode() {
        val decor = activity.window.decorView
        decor.systemUiVisibility = 0
        // Losing focus leaves the flags untouched; only regaining focus applies them again.
        activity.onWindowFocusChanged(false)
        assertEquals(0, decor.systemUiVisibility)
        activity.onWindowFocusChanged(true)
        assertEquals(immersive, decor.systemUiVisibility)
    }
}
