/*
 * Shows a fixed list of fourteen titled entries and opens Main2Activity with the tapped entry's
 * id, alongside a banner and an interstitial ad. onCreate fills audios, hands the same list to
 * AudioAdapter and starts the first interstitial load. The ad listener reloads after every close,
 * so an ad can be ready when back is pressed. onResume detaches the banner and re-attaches it only
 * while the active network is connected.
 */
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
     * One row per Audio; a row's click starts Main2Activity through the owning activity, with the
     * Audio id in the "id" extra.
     */
    class AudioAdapter(
        private val activity: MainActivity,
        arr: ArrayList<Audio>,
        context: Context
    ) : BaseAdapter() {
        var arr = ArrayList<Audio>()
        var context: Context?

        init {
            // Assignment keeps a reference, so arr is MainActivity.audios itself, not a copy.
            this.arr = arr
            this.context = context
        }

        override fun getView(
            position: Int,
            convertView: View?,
            parent: ViewGroup?
        ): View {
            val audio = arr[position]
            // A new row is inflated on every call; convertView is not reused.
            val v: View = View.inflate(this.context!!, R.layout.oudio, null)
            val title: TextView = v.findViewById(com.naqshbandi.R.id.text)
            title.text = audio.name
            // Read here so the listener captures this row's id; !! throws NullPointerException for
            // an Audio without an id.
            val id: Int = audio.id!!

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
            return position.toLong()
        }

    }

    var audios = ArrayList<Audio>()

    var adapter: AudioAdapter? = null
    lateinit var mInterstitialAd: InterstitialAd

    lateinit var animation: Animation
    lateinit var mAdView: AdView

    lateinit var customFont: Typeface
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(R.layout.activity_main)


        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"

        // Set before the first load, so every closed ad triggers a fresh request.
        mInterstitialAd.adListener = object : AdListener() {
            override fun onAdClosed() {
                requestNewInterstitial()

            }
        }
        requestNewInterstitial()
        // Ids 0 to 13 follow insertion order, so each id equals its list position.
        audios.add(Audio(0, "الهي دموعى"))
        audios.add(Audio(1, "جل المنادى"))
        audios.add(Audio(2, "حين يهدى الصبح اشراق"))
        audios.add(Audio(3, "سبحانه"))
        audios.add(Audio(4, "لا اله الا الله"))
        audios.add(Audio(5, "مجيب السائلين"))
        audios.add(Audio(6, "مناجاة الطير سبحه"))
        audios.add(Audio(7, "هو الله"))
        audios.add(Audio(8, "والقلب شاكى عليل"))
        audios.add(Audio(9, "يابارئ الكون"))
        audios.add(Audio(10, "ياسالكين الدرب"))
        audios.add(Audio(11, "يا مالك الملك"))
        audios.add(Audio(12, "يا من رضيت لنا"))
        audios.add(Audio(13, "يامن ملكت قلوبنا"))

        adapter = AudioAdapter(this, audios, this@MainActivity)
        var list: ListView = findViewById(com.naqshbandi.R.id.list)
        list.adapter = adapter
    }

    override fun onBackPressed() {
        // Both branches finish; when an ad is loaded, show() is called first.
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
        var root: RelativeLayout = findViewById(com.naqshbandi.R.id.lo)
        // Removing first keeps addView from throwing for a view that already has a parent, and
        // removing a view that is not a child does nothing. Example: offline on first resume, the
        // banner is removed and stays off until a later resume finds a connection.
        root.removeView(mAdView)
        val connMgr = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo: NetworkInfo? = connMgr.activeNetworkInfo
        if (networkInfo?.isConnected == true) {
            root.addView(mAdView)
        }
    }

    /**
     * Takes a View to fit the click-handler signature; throws ActivityNotFoundException if nothing
     * can view the URL.
     */
    fun rateapp(view: View) {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.naqshbandi")
            )
        )
    }

}
