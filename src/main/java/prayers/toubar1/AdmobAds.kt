/*
 * Builds a banner AdView, requests an ad for it, then attaches it full width, 50 dp tall and
 * bottom-aligned, to the given container or to the activity's content frame.
 */
package prayers.toubar1

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

object AdmobAds {
    /**
     * Requests an ad and shows it in container or, given none, along the bottom edge of the
     * activity's content frame.
     */
    fun loadNativeAds(activity: Activity, container: ViewGroup?) {
        val adView = AdView(activity)
        adView.loadAd(AdRequest.Builder().build())
        (container ?: activity.findViewById<FrameLayout>(android.R.id.content)).addView(
            adView,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (50 * activity.resources.displayMetrics.density).toInt(),
                Gravity.BOTTOM
            )
        )
    }
}
