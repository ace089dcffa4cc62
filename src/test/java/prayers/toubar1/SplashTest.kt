/*
 * Checks the SPLASH screen under Robolectric: its entrance animations, the asset font on its
 * texts, the banner, the news subscription, and the intents its four panels start.
 * clickAndGetStarted clicks a view on the lazily built, fully set-up splash and returns the intent
 * the shadow recorded.
 */
package prayers.toubar1

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    /**
     * Lazy, so the first test, which needs an activity that was only created, doesn't also build a
     * set-up one.
     */
    private val splash by lazy { Robolectric.buildActivity(SPLASH::class.java).setup().get() }

    private fun clickAndGetStarted(id: Int): Intent {
        splash.findViewById<View>(id).performClick()
        return shadowOf(splash).nextStartedActivity
    }

    @Test
    fun opensWithAnimatedPanelsTextsInAssetFontBannerAndNewsTopic() {
        // Only created: the slide-ins run during setup() and are cleared once they end.
        val splash = Robolectric.buildActivity(SPLASH::class.java).create().get()
        for (id in listOf(R.id.click, R.id.rate_app, R.id.share_app, R.id.mora_app)) {
            assertNotNull(splash.findViewById<View>(id).animation)
        }
        for (id in listOf(R.id.tex1, R.id.tex2, R.id.tex3, R.id.tex4, R.id.tex_n)) {
            // assertSame requires every text to share the one customFont Typeface object the
            // activity loaded.
            assertSame(splash.customFont, splash.findViewById<TextView>(id).typeface)
        }
        // The stub banner shows "Ad" only after loadAd, so this proves the ad was requested.
        assertEquals("Ad", splash.findViewById<TextView>(R.id.adView).text)
        // FirebaseMessaging is a single instance, so the topic stays in its set once subscribed.
        assertTrue("news" in FirebaseMessaging.getInstance().topics)
    }

    @Test
    fun clickOpensTheList() {
        assertEquals(MainActivity::class.java.name, clickAndGetStarted(R.id.click).component!!.className)
    }

    @Test
    fun rateShareAndMoreStartTheStoreAndTheShareSheet() {
        val store = "https://play.google.com/store/apps/details?id=prayers.toubar1"
        val rate = clickAndGetStarted(R.id.rate_app)
        assertEquals(Intent.ACTION_VIEW, rate.action)
        assertEquals(store, rate.dataString)

        val share = clickAndGetStarted(R.id.share_app)
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
        // The shared text is a fixed line, a newline, then the same store link that rate opens.
        assertEquals("*ابتهالات وتواشيح نصر الدين طوبار*\n$store", share.getStringExtra(Intent.EXTRA_TEXT))

        val more = clickAndGetStarted(R.id.mora_app)
        assertEquals(Intent.ACTION_VIEW, more.action)
        assertTrue(more.dataString!!.startsWith("https://play.google.com/store/apps/dev?id="))
    }
}
