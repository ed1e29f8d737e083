/*
 * Shows a full-screen animated screen. onCreate inflates the view binding, hides the system bars
 * in sticky immersive mode, then calls startAnimations. That method starts XML view animations on
 * the skull, title and "fake" texts, fades in the "by" text, and hands off to animateLogo. The
 * logo intro scales and fades two views in with staggered delays. When each intro ends, it starts
 * a looping AnimatorSet that restarts itself from its end listener until the activity is finishing
 * or destroyed.
 */
package tech.daldevan.virus

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.app.AppCompatActivity
import tech.daldevan.virus.databinding.ActivityMainBinding

class MainActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before startAnimations runs. Every other method reads views through it,
     * so none may run before inflation.
     */
    private lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The same three flags are set again in onWindowFocusChanged each time the window regains
        // focus.
        window.decorView.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_FULLSCREEN
        )

        startAnimations()
    }

    private fun startAnimations() {
        // Skull pulse
        val skullPulse = AnimationUtils.loadAnimation(this, R.anim.pulse)
        binding.tvSkull.startAnimation(skullPulse)

        // Title fade in, then pulse
        val fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in)
        // Chains the title's animations. A fresh pulse is loaded and started only once fade_in
        // ends. A View holds one Animation at a time, so starting both at once would replace the
        // fade.
        fadeIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                val pulse = AnimationUtils.loadAnimation(this@MainActivity, R.anim.pulse)
                binding.tvTitle.startAnimation(pulse)
            }
        })
        binding.tvTitle.startAnimation(fadeIn)

        // FAKE blink
        val blink = AnimationUtils.loadAnimation(this, R.anim.blink)
        binding.tvFake.startAnimation(blink)

        // By text fade in
        binding.tvBy.alpha = 0f
        binding.tvBy.animate()
            .alpha(1f)
            .setStartDelay(1500)
            .setDuration(1000)
            .start()

        // Logo intro, then infinite pulse
        animateLogo()
    }

    private fun animateLogo() {
        val logoI = binding.tvLogoI
        val logoN = binding.tvLogoN

        // Sets the intro's starting state: invisible and at 30% size. animate() runs from the
        // current values, so without this the views would already be at alpha 1 and scale 1, and
        // nothing would change.
        logoI.alpha = 0f
        logoN.alpha = 0f
        logoI.scaleX = 0.3f
        logoI.scaleY = 0.3f
        logoN.scaleX = 0.3f
        logoN.scaleY = 0.3f

        // Intro: scale and fade in
        logoI.animate()
            .alpha(1f).scaleX(1f).scaleY(1f)
            .setStartDelay(2000).setDuration(600)
            .setInterpolator(DecelerateInterpolator())
            .withEndAction { startLogoLoopI() }
            .start()

        // N starts 300 ms after I (2300 vs 2000 ms), and each runs 600 ms. I's loop therefore
        // begins at 2600 ms and N's at 2900 ms.
        logoN.animate()
            .alpha(1f).scaleX(1f).scaleY(1f)
            .setStartDelay(2300).setDuration(600)
            .setInterpolator(DecelerateInterpolator())
            .withEndAction { startLogoLoopN() }
            .start()
    }

    /**
     * One cycle grows the logo to 125% while fading it to 40% alpha over 700 ms. downSet then
     * reverses both over another 700 ms, so each cycle takes 1400 ms.
     */
    private fun startLogoLoopI() {
        val logo = binding.tvLogoI
        val scaleUpX = ObjectAnimator.ofFloat(logo, "scaleX", 1f, 1.25f)
        val scaleUpY = ObjectAnimator.ofFloat(logo, "scaleY", 1f, 1.25f)
        val scaleDownX = ObjectAnimator.ofFloat(logo, "scaleX", 1.25f, 1f)
        val scaleDownY = ObjectAnimator.ofFloat(logo, "scaleY", 1.25f, 1f)
        val alphaDown = ObjectAnimator.ofFloat(logo, "alpha", 1f, 0.4f)
        val alphaUp = ObjectAnimator.ofFloat(logo, "alpha", 0.4f, 1f)

        val upSet = AnimatorSet().apply {
            playTogether(scaleUpX, scaleUpY, alphaDown)
            duration = 700
            interpolator = AccelerateDecelerateInterpolator()
        }
        val downSet = AnimatorSet().apply {
            playTogether(scaleDownX, scaleDownY, alphaUp)
            duration = 700
            interpolator = AccelerateDecelerateInterpolator()
        }
        val fullLoop = AnimatorSet().apply { playSequentially(upSet, downSet) }
        fullLoop.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // Loops by restarting the same set from its end listener. The isFinishing and
                // isDestroyed checks stop it from re-arming once the activity is going away.
                if (!isFinishing && !isDestroyed) fullLoop.start()
            }
        })
        fullLoop.start()
    }

    /**
     * Same cycle as startLogoLoopI, except upSet has a 350 ms start delay that applies on every
     * restart. That makes N's cycle 350 + 700 + 700 = 1750 ms against I's 1400 ms, so the two
     * pulses drift apart over time.
     */
    private fun startLogoLoopN() {
        val logo = binding.tvLogoN
        val scaleUpX = ObjectAnimator.ofFloat(logo, "scaleX", 1f, 1.25f)
        val scaleUpY = ObjectAnimator.ofFloat(logo, "scaleY", 1f, 1.25f)
        val scaleDownX = ObjectAnimator.ofFloat(logo, "scaleX", 1.25f, 1f)
        val scaleDownY = ObjectAnimator.ofFloat(logo, "scaleY", 1.25f, 1f)
        val alphaDown = ObjectAnimator.ofFloat(logo, "alpha", 1f, 0.4f)
        val alphaUp = ObjectAnimator.ofFloat(logo, "alpha", 0.4f, 1f)

        val upSet = AnimatorSet().apply {
            playTogether(scaleUpX, scaleUpY, alphaDown)
            duration = 700
            startDelay = 350
            interpolator = AccelerateDecelerateInterpolator()
        }
        val downSet = AnimatorSet().apply {
            playTogether(scaleDownX, scaleDownY, alphaUp)
            duration = 700
            interpolator = AccelerateDecelerateInterpolator()
        }
        val fullLoop = AnimatorSet().apply { playSequentially(upSet, downSet) }
        fullLoop.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                if (!isFinishing && !isDestroyed) fullLoop.start()
            }
        })
        fullLoop.start()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Acts only when focus is gained. For example, after the notification shade or a dialog
        // closes, the bars are hidden again.
        if (hasFocus) {
            window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
            )
        }
    }
}
