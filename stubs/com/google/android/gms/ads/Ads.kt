// Stand-in for the mobile ads SDK, which can't be had here: the members the app calls, with
// no network. Every request is filled at once with a plain placeholder ad.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.widget.TextView

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

open class AdListener {
    open fun onAdClosed() {}
}

/** A banner; once loaded it shows one solid bar with the word "Ad". */
class AdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {

    /**
     * Ignores the request and needs no ad size or unit id, unlike the real AdView, which throws
     * when these are unset and loads asynchronously.
     */
    fun loadAd(request: AdRequest) {
        setBackgroundColor(Color.rgb(255, 193, 7))
        setTextColor(Color.BLACK)
        gravity = Gravity.CENTER
        text = "Ad"
    }
}

/** A full-screen ad: show() uses the loaded ad up, and it is closed at once. */
class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    var isLoaded = false
        private set

    fun loadAd(request: AdRequest) {
        isLoaded = true
    }

    fun show() {
        if (!isLoaded) return
        isLoaded = false
        Log.i("InterstitialAd", "shown: $adUnitId")
        adListener?.onAdClosed()
    }
}
