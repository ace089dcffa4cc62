/*
 * Acts as the landing screen: it subscribes the device to the "news" messaging topic, gives four
 * button layouts entry animations, loads a banner ad and sets a font from assets on five text
 * views. Tapping the click layout opens MainActivity. rate_app and more_app open store pages, and
 * share_app opens a share chooser. SPLASH stays on the back stack, so finishing MainActivity
 * returns here.
 */
package prayers.toubar1

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.firebase.messaging.FirebaseMessaging

class SPLASH : AppCompatActivity() {
    lateinit var animation: Animation

    lateinit var mAdView: AdView
    lateinit var customFont: Typeface
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Unlike MainActivity, which locks portrait, this screen follows the default orientation.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED



        setContentView(R.layout.activity_splash)
        // Runs each time this activity is created.
        FirebaseMessaging.getInstance().subscribeToTopic("news")
        // animation is reloaded before each view, so every view gets its own Animation instance and
        // runs its own motion.
        animation = AnimationUtils.loadAnimation(this, R.anim.uptodown1)
        findViewById<LinearLayout>(com.naqshbandi.R.id.click).animation = animation


        animation = AnimationUtils.loadAnimation(this, R.anim.uptodown)
        findViewById<LinearLayout>(com.naqshbandi.R.id.rate_app).animation = animation

        animation = AnimationUtils.loadAnimation(this, R.anim.downtoup2)
        findViewById<LinearLayout>(com.naqshbandi.R.id.share_app).animation = animation
        animation = AnimationUtils.loadAnimation(this, R.anim.downtoup)
        findViewById<LinearLayout>(com.naqshbandi.R.id.mora_app).animation = animation

        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

        // createFromAsset throws if font/qww.ttf is missing from assets, ending onCreate before
        // the click listener below is set.
        customFont = Typeface.createFromAsset(assets, "font/qww.ttf")
        findViewById<TextView>(com.naqshbandi.R.id.tex1).typeface = customFont
        findViewById<TextView>(com.naqshbandi.R.id.tex2).typeface = customFont
        findViewById<TextView>(com.naqshbandi.R.id.tex3).typeface = customFont
        findViewById<TextView>(com.naqshbandi.R.id.tex4).typeface = customFont
        findViewById<TextView>(com.naqshbandi.R.id.tex_n).typeface = customFont
        findViewById<LinearLayout>(com.naqshbandi.R.id.click).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // SPLASH is not finished here, so it stays beneath MainActivity and reappears when
                // that one finishes.
                startActivity(Intent(this@SPLASH, MainActivity::class.java))
            }

        })


    }

    fun rate_app(view: View) {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=prayers.toubar1")
            )
        )
    }

    /**
     * ACTION_SEND with text/plain lets the user pick any app that accepts plain text.
     */
    fun share_app(view: View) {
        var intent = Intent(Intent.ACTION_SEND)
        intent.setType("text/plain")
        // The shared text is the title between asterisks, then a newline, then the store link.
        intent.putExtra(
            Intent.EXTRA_TEXT, "*" + "ابتهالات وتواشيح نصر الدين طوبار" + "*" + "\n" + "https://play.google.com/store/apps/details?id=prayers.toubar1"
        )
        startActivity(intent)
    }


    fun more_app(view: View) {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")
            )
        )

    }



}
