package prayers.toubar1

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.animation.Animation
import android.view.animation.OvershootInterpolator
import android.view.animation.ScaleAnimation
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

class Main2Activity : AppCompatActivity(), AudioManager.OnAudioFocusChangeListener {
    private var totalTime: Int = 0
    lateinit var  btn_play1: Button
     @Volatile var sound: MediaPlayer? = null
    lateinit var btn_next1: Button
    lateinit var btn_before1: Button
    /**
     * The playback order of the raw tracks. Each position must match the same position in the
     * asmaa string array, because index reads both.
     */
    var arroud = arrayOf(
        R.raw.a1,
        R.raw.a2,
        R.raw.a3,
        R.raw.a4,
        R.raw.a5,
        R.raw.a6,
        R.raw.a7,
        R.raw.a8,
        R.raw.a9,
        R.raw.a10,
        R.raw.a11,
        R.raw.a12,
        R.raw.a13,
        R.raw.a14
    )
     var name: Array<String>? = null
    var index: Int = 0
     var b = true
     /**
      * Receives the playback position in ms through msg.what from the polling thread. The Handler
      * is bound to the thread that builds the activity, so the UI updates run on the main thread.
      */
     var handler: Handler = object : Handler() {
         override fun handleMessage(msg: Message) {
             val current = msg.what
             sekp!!.progress = current
             val elapsedTime = createTimeLabel(current)
             a22!!.text = elapsedTime
             // Remaining time. For example, total 180000 with current 65000 shows "-1:55".
             val reTime = createTimeLabel(totalTime - current)
             a33!!.text = "-$reTime"
         }
     }
    lateinit var sekp:SeekBar
     lateinit var rrr: TextView
    lateinit var a22: TextView
    lateinit var a33:TextView
    lateinit var mycustum1: Typeface
    lateinit var audioManager: AudioManager

    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 1 is the portrait orientation constant, passed as a raw int, hence the lint suppression.
        this.setRequestedOrientation(1)
        setContentView(R.layout.activity_main2)


        AdmobAds.loadNativeAds(this@Main2Activity, null);

        this.rrr = findViewById<View>(R.id.rr) as TextView
        this.a22 = findViewById<View>(R.id.a2) as TextView
        this.a33 = findViewById<View>(R.id.a3) as TextView
        this.btn_before1 = findViewById<View>(R.id.btn_before) as Button
        this.btn_next1 = findViewById<View>(R.id.btn_next) as Button
        this.btn_play1 = findViewById<View>(R.id.btn_play) as Button
        this.sekp = findViewById<View>(R.id.sek) as SeekBar
        this.mycustum1 = Typeface.createFromAsset(getAssets(), "font/qww.ttf")

        val rr = findViewById<View>(com.naqshbandi.R.id.rr) as TextView
        rr.setTypeface(mycustum1)

        val a2 = findViewById<View>(com.naqshbandi.R.id.a2) as TextView
        a2.setTypeface(mycustum1)

        val a3 = findViewById<View>(com.naqshbandi.R.id.a3) as TextView
        a3.setTypeface(mycustum1)
        // index picks the starting track and must be within 0..13 for arroud and name.
        index = intent.extras!!.getInt("id")



        // create() returns an already prepared player, so duration can be read right away.
        sound = MediaPlayer.create(this, arroud[index])
        totalTime = sound!!.duration
        sound!!.start()
        name = this.getResources().getStringArray(R.array.asmaa)
        rrr!!.text= name!![index]

        requestAudioFocus()
        btn_next1!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val anim = ScaleAnimation(
                    0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f
                )
                anim.duration = 500
                anim.interpolator = OvershootInterpolator()
                val img3 = findViewById<View>(com.naqshbandi.R.id.rr) as TextView
                img3.startAnimation(anim)
                player()
            }
        })
        btn_before1!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val anim1 = ScaleAnimation(
                    0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f
                )
                anim1.duration = 500
                anim1.interpolator = OvershootInterpolator()
                val img3 = findViewById<View>(com.naqshbandi.R.id.rr) as TextView
                img3.startAnimation(anim1)
                privios()
            }
        })
        sound!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mp: MediaPlayer) {
                val anim1 = ScaleAnimation(
                    0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f
                )
                anim1.duration = 500
                anim1.interpolator = OvershootInterpolator()
                val img3 = findViewById<View>(com.naqshbandi.R.id.rr) as TextView
                img3.startAnimation(anim1)
                play()
            }
        })
        // The seek bar works in milliseconds, the same unit as currentPosition and seekTo.
        sekp!!.max = totalTime
        sekp!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progressValue: Int,
                fromUser: Boolean
            ) {
                // Only drags by the user seek the player. Progress set by the handler each second
                // arrives with fromUser false and must not seek back.
                if (fromUser) {
                    sound!!.seekTo(progressValue)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // Polls the position once a second for as long as sound is non-null and posts it to the
        // handler.
        val thread = Thread(Runnable {
            while (sound != null) {
                try {
                    val msg = Message()
                    msg.what = sound!!.currentPosition
                    handler.sendMessage(msg)
                    Thread.sleep(1000)
                } catch (e: Exception) {
                }
            }
        })
        thread.start()
    }

    /**
     * Turns milliseconds into "m:ss" with seconds zero-padded. For example, 125000 ms gives 2 min
     * and 5 s, so "2:05".
     */
    fun createTimeLabel(time: Int): String {
        var timeLabel = ""
        val min = time / 1000 / 60
        val sec = time / 1000 % 60
        timeLabel = "$min:"
        if (sec < 10) timeLabel += "0"
        timeLabel += sec
        return timeLabel
    }

    fun play(view: View) {
        // b is true while playing. It starts true because onCreate starts playback.
        if (b) {
            sound!!.pause()
            btn_play1!!.setBackgroundResource(R.drawable.ic_player)
        } else {
            sound!!.start()
            btn_play1!!.setBackgroundResource(R.drawable.ic_pause)
        }
        b = !b
    }
    fun player() {
        sound!!.stop()
        totalTime = 0
        try {
            // Stepping past the last entry makes the array access throw, so the catch block wraps
            // to the first track. For example, index 13 becomes 14, which throws, and playback
            // restarts at 0.
            index++
            rrr!!.text= name!![index]

            val afd =
                resources.openRawResourceFd(arroud[index])
            // These reads still give the previous track's duration; the values are overwritten
            // after prepare() below.
            totalTime = sound!!.duration
            sekp!!.max = sound!!.duration
            // The player must be reset to idle before it accepts a new data source. prepare() runs
            // synchronously, so duration is valid before start().
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            totalTime = sound!!.duration
            sekp!!.max = sound!!.duration
            btn_play1!!.setBackgroundResource(R.drawable.ic_pause)
            afd.close()
        } catch (e: Exception) {
            index = 0
            rrr!!.text= name!![index]

            val afd =
                resources.openRawResourceFd(arroud[index])
            totalTime = sound!!.duration
            sekp!!.max = sound!!.duration
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            totalTime = sound!!.duration
            sekp!!.max = sound!!.duration
            btn_play1!!.setBackgroundResource(R.drawable.ic_pause)
            afd.close()
        }
        b = true
    }

    /**
     * Auto-advance for the completion listener. It is the same as player() but skips stop(),
     * because the track has already finished.
     */
    private fun play() {
        totalTime = 0
        try {
            index++
            rrr.text= name!![index]

            val afd =
                resources.openRawResourceFd(arroud[index])
            totalTime = sound!!.duration
            sekp.max = sound!!.duration
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            totalTime = sound!!.duration
            sekp!!.max = sound!!.duration
            btn_play1!!.setBackgroundResource(R.drawable.ic_pause)
            afd.close()
        } catch (e: Exception) {
            index = 0
            rrr.text= name!![index]

            val afd =
                resources.openRawResourceFd(arroud[index])
            totalTime = sound!!.duration
            sekp!!.max = sound!!.duration
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            totalTime = sound!!.duration
            sekp!!.max = sound!!.duration
            btn_play1!!.setBackgroundResource(R.drawable.ic_pause)
            afd.close()
        }
        b = true
    }

    fun privios() {
        sound!!.stop()
        totalTime = 0
        try {
            // Stepping before the first entry throws on index -1, so the catch block wraps to the
            // last track.
            index--
            rrr.text= name!![index]

            val afd =
                resources.openRawResourceFd(arroud[index])
            totalTime = sound!!.duration
            sekp!!.max = sound!!.duration
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            totalTime = sound!!.duration
            sekp!!.max = sound!!.duration
            btn_play1!!.setBackgroundResource(R.drawable.ic_pause)
            afd.close()
        } catch (e: Exception) {
            // 13 is the last valid position in arroud, which has 14 entries.
            index = 13
            rrr.text= name!![index]
            val afd =
                resources.openRawResourceFd(arroud[index])
            totalTime = sound!!.duration
            sekp!!.max = sound!!.duration
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            totalTime = sound!!.duration
            sekp!!.max = sound!!.duration
            btn_play1!!.setBackgroundResource(R.drawable.ic_pause)
            afd.close()
        }
        b = true
    }

    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) { //The AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK state means we lost focus from a request
            //with AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK, so we can just lower the volume
            AudioManager.AUDIOFOCUS_GAIN -> if (sound != null) {
                sound!!.setVolume(1.0f, 1.0f)
            }

            //Loss of audio focus for a unknown amount of time. The released player is dropped and the
            //screen, which has no player left, closes.
            AudioManager.AUDIOFOCUS_LOSS -> {
                if (sound!!.isPlaying) {
                    sound!!.stop()
                }
                sound!!.release()
                sound = null
                finish()
            }

            //Transient loss of audio focus. Expect to regain it soon!
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> if (sound!!.isPlaying) {
                sound!!.pause()
            }

            //Temporary loss of audio focus. We can duck. Keep playing at a reduced volume.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> if (sound!!.isPlaying) {
                sound!!.setVolume(0.1f, 0.1f)
            }
        }
    }

    /**
     * Registers AudioFocusChangeListener to receive audio focus updates
     * from the system.
     */
    private fun requestAudioFocus(): Boolean {
        audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        val result = audioManager.requestAudioFocus(
            this,  // Use the music stream.
            AudioManager.STREAM_MUSIC,  // Request permanent focus.
            AudioManager.AUDIOFOCUS_GAIN
        )
        // Only a granted request counts as success; a delayed or failed request returns false.
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    /**
     * Abandons the audio focus held by this listener.
     */
    private fun removeAudioFocus(): Boolean {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(this)
    }

    override fun onBackPressed() {
        if (sound!!.isPlaying) {
            sound!!.stop()
            finish()
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        removeAudioFocus()
        if (sound?.isPlaying == true) {
            sound!!.stop()
            finish()
        } else {
            finish()
        }
        sound?.release()
        sound = null
    }

    fun back_activity(view: View) {
        if (sound!!.isPlaying) {
            sound!!.stop()
            finish()
        } else {
            finish()
        }
    }

}
