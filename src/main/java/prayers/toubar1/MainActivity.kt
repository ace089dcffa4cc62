package prayers.toubar1

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd

class MainActivity : AppCompatActivity() {

    /**
     * Adapter for the clip list. Each tapped row opens Main2Activity with that row's Audio id
     * under the extra key "id".
     */
    class adabt(
        private val activity: MainActivity,
        arr: ArrayList<Audio>,
        context: Context
    ) : BaseAdapter() {
        var arr = ArrayList<Audio>()
        var context: Context?

        init {
            this.arr = arr
            this.context = context
        }

        override fun getView(
            position: Int,
            convertView: View?,
            parent: ViewGroup?
        ): View {
            val qr = arr[position]
            // A new row is inflated on every call and convertView is not reused, so each row gets
            // its own fresh click listener.
            val v: View = View.inflate(this.context!!, R.layout.oudio, null)
            val title: TextView = v.findViewById(com.naqshbandi.R.id.text)
            title.text = qr.name
            // The id is read here so the listener below keeps this row's id. The !! throws if an
            // Audio has a null id.
            val id: Int = qr.id!!

            val lay: LinearLayout = v.findViewById(com.naqshbandi.R.id.lay)
            lay.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val intent = Intent(context, Main2Activity::class.java)
                    intent.putExtra("id", id)
                    activity.startActivity(intent);
                }

            })

            return v
        }

        override fun getItem(position: Int): Any {
            return arr[position]
        }

        override fun getCount(): Int {
            return arr.size
        }

        override fun getItemId(position: Int): Long {
            // The row id is simply the list position, not the Audio id.
            return position.toLong()
        }

    }

    var arrodio = ArrayList<Audio>()

    var adab: adabt? = null
    lateinit var mInterstitialAd: InterstitialAd

    lateinit var mation_1: Animation
    lateinit var mAdView: AdView

    lateinit var mycustum1: Typeface
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(R.layout.activity_main)


        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"

        // Each closed interstitial triggers a new load, so a later back press can find a loaded ad
        // again.
        mInterstitialAd.adListener = object : AdListener() {
            override fun onAdClosed() {
                requestNewInterstitial()

            }
        }
        requestNewInterstitial()
        // Ids run 0 to 13 in display order, and Main2Activity receives exactly this id for the
        // tapped row.
        arrodio.add(Audio(0, "الهي دموعى"))
        arrodio.add(Audio(1, "جل المنادى"))
        arrodio.add(Audio(2, "حين يهدى الصبح اشراق"))
        arrodio.add(Audio(3, "سبحانه"))
        arrodio.add(Audio(4, "لا اله الا الله"))
        arrodio.add(Audio(5, "مجيب السائلين"))
        arrodio.add(Audio(6, "مناجاة الطير سبحه"))
        arrodio.add(Audio(7, "هو الله"))
        arrodio.add(Audio(8, "والقلب شاكى عليل"))
        arrodio.add(Audio(9, "يابارئ الكون"))
        arrodio.add(Audio(10, "ياسالكين الدرب"))
        arrodio.add(Audio(11, "يا مالك الملك"))
        arrodio.add(Audio(12, "يا من رضيت لنا"))
        arrodio.add(Audio(13, "يامن ملكت قلوبنا"))

        adab = adabt(this, arrodio, this@MainActivity)
        var list: ListView = findViewById(com.naqshbandi.R.id.list)
        list.adapter = adab
    }

    override fun onBackPressed() {
        // The activity finishes whether or not an ad was ready, so back always leaves this screen.
        if (mInterstitialAd.isLoaded) {
            mInterstitialAd.show()
            finish()
        } else {
            finish()
        }
    }

    private fun requestNewInterstitial() {
        var adRequest = AdRequest.Builder().build()
        mInterstitialAd.loadAd(adRequest)
    }

    override fun onResume() {
        super.onResume()
        // The banner is shown only while a network connection is available.
        var re: RelativeLayout = findViewById(com.naqshbandi.R.id.lo)
        // The banner is detached unconditionally first. Re-adding a view that still has a parent
        // would throw, so repeated resumes stay safe.
        re.removeView(mAdView)
        val connMgr = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo: NetworkInfo? = connMgr.activeNetworkInfo
        // A null activeNetworkInfo means no active network and counts as not connected.
        if (networkInfo?.isConnected == true) {
            var re: RelativeLayout = findViewById(com.naqshbandi.R.id.lo)
            re.addView(mAdView)
        }
    }

    fun rateapp(view: View) {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.naqshbandi")
            )
        )
    }

}
