/*
 * Checks MainActivity under Robolectric: the fourteen titles and the player intent each row
 * starts, a banner attached only while a network is active, the interstitial on back, and the rate
 * link. JUnit makes a new test instance for each test, so controller and main give every test its
 * own freshly set-up activity.
 */
package prayers.toubar1

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.google.android.gms.ads.InterstitialAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val main = controller.get()

    @Test
    fun listShowsTheTitlesAndRowsOpenThePlayerWithTheirId() {
        val list = main.findViewById<ListView>(R.id.list)
        val titles = main.resources.getStringArray(R.array.asmaa)
        assertEquals(14, list.adapter.count)
        for (position in 0 until 14) {
            val row = list.adapter.getView(position, null, list)
            assertEquals(titles[position], row.findViewById<TextView>(R.id.text).text)
            // Only the first and last rows are clicked, to check that each passes its own position
            // as the "id" extra.
            if (position == 0 || position == 13) {
                row.findViewById<View>(R.id.lay).performClick()
                val started = shadowOf(main).nextStartedActivity
                assertEquals(Main2Activity::class.java.name, started.component!!.className)
                assertEquals(position, started.getIntExtra("id", -1))
            }
        }
    }

    @Test
    fun bannerIsInTheLayoutOnlyWhileConnected() {
        val connectivity = shadowOf(main.getSystemService(ConnectivityManager::class.java))
        // Pause then resume re-runs the connectivity check: with no network the banner has no
        // parent, and once connected it sits in R.id.lo.
        connectivity.setActiveNetworkInfo(null)
        controller.pause().resume()
        assertNull(main.mAdView.parent)

        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
            NetworkInfo.State.CONNECTED))
        controller.pause().resume()
        assertSame(main.findViewById(R.id.lo), main.mAdView.parent)
    }

    @Test
    fun backShowsALoadedInterstitialAndLoadsAnotherAndAlwaysFinishes() {
        // The interstitial loaded during setup is shown once (one log line) and another is loaded,
        // so isLoaded is true again.
        main.onBackPressed()
        assertTrue(main.isFinishing)
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size)
        assertTrue(main.mInterstitialAd.isLoaded)

        val other = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // An interstitial that was never loaded shows nothing, so the log count stays at one, yet
        // the activity still finishes.
        other.mInterstitialAd = InterstitialAd(other)
        other.onBackPressed()
        assertTrue(other.isFinishing)
        assertFalse(other.mInterstitialAd.isLoaded)
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size)
    }

    @Test
    fun rateappOpensTheStorePage() {
        main.findViewById<View>(R.id.rate).performClick()
        assertEquals("https://play.google.com/store/apps/details?id=com.naqshbandi",
            shadowOf(main).nextStartedActivity.dataString)
    }
}
