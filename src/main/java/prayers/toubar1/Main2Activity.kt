/*
 * Plays a fixed list of raw audio tracks one at a time through a single shared MediaPlayer. It
 * shows the current track's title from a string array, a seek bar, and elapsed and remaining time
 * labels. onCreate starts the track chosen by the "id" extra, then wires the next and previous
 * buttons, the completion listener and the seek bar. next, previous and advance each reset the
 * same player onto a new raw resource and wrap the index past either end. A background thread
 * posts the player's position once a second to handler, which updates the bar and labels; audio
 * focus is requested on start, and focus changes pause, duck or release the player.
 */
package prayers.toubar1

import android.content.pm.ActivityInfo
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
    /**
     * Length of the current track in milliseconds; handler subtracts the position from it for the
     * remaining label.
     */
    private var totalTime: Int = 0
    lateinit var  btn_play1: Button
     /**
      * Shared with the polling thread started in onCreate, which loops only while this is
      * non-null, so setting it to null ends that loop.
      */
     @Volatile var sound: MediaPlayer? = null
    lateinit var btn_next1: Button
    lateinit var btn_before1: Button
    /**
     * Raw audio resources in play order; each position must line up with the entry at the same
     * position in name, because one index picks both.
     */
    var tracks = arrayOf(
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
     var playing = true
     /**
      * msg.what carries the position in milliseconds. For example, at 65000 of 200000 the bar is
      * set to 65000, elapsed shows 1:05 and remaining shows -2:15.
      */
     var handler: Handler = object : Handler() {
         override fun handleMessage(msg: Message) {
             val current = msg.what
             seekBar!!.progress = current
             val elapsedTime = createTimeLabel(current)
             elapsedView!!.text = elapsedTime
             val reTime = createTimeLabel(totalTime - current)
             remainingView!!.text = "-$reTime"
         }
     }
    lateinit var seekBar:SeekBar
     lateinit var titleView: TextView
    lateinit var elapsedView: TextView
    lateinit var remainingView:TextView
    lateinit var customFont: Typeface
    lateinit var audioManager: AudioManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(R.layout.activity_main2)


        AdmobAds.loadNativeAds(this@Main2Activity, null);

        this.titleView = findViewById(R.id.rr)
        this.elapsedView = findViewById(R.id.a2)
        this.remainingView = findViewById(R.id.a3)
        this.btn_before1 = findViewById(R.id.btn_before)
        this.btn_next1 = findViewById(R.id.btn_next)
        this.btn_play1 = findViewById(R.id.btn_play)
        this.seekBar = findViewById(R.id.sek)
        this.customFont = Typeface.createFromAsset(getAssets(), "font/qww.ttf")

        titleView.setTypeface(customFont)
        elapsedView.setTypeface(customFont)
        remainingView.setTypeface(customFont)
        // index picks the starting track and must be within 0..13 for tracks and name.
        index = intent.extras!!.getInt("id")



        // MediaPlayer.create returns an already prepared player, so duration can be read and start
        // called without a prepare step.
        sound = MediaPlayer.create(this, tracks[index])
        totalTime = sound!!.duration
        sound!!.start()
        name = this.getResources().getStringArray(R.array.asmaa)
        titleView!!.text= name!![index]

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
                titleView.startAnimation(anim)
                next()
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
                titleView.startAnimation(anim1)
                previous()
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
                titleView.startAnimation(anim1)
                // Uses advance rather than next, after the same title animation the buttons use.
                advance()
            }
        })
        // The bar's range is the track length in milliseconds, so a progress value can be passed
        // straight to seekTo.
        seekBar!!.max = totalTime
        seekBar!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progressValue: Int,
                fromUser: Boolean
            ) {
                // Progress set by handler arrives with fromUser false, so only drags by the user
                // move the player.
                if (fromUser) {
                    sound!!.seekTo(progressValue)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // Polls the position once a second off the main thread and hands it to handler. Any
        // exception in the body is caught, and the loop continues while sound is non-null.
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
     * Converts milliseconds to m:ss with integer division, and minutes are not capped. For
     * example, 125000 gives 2 and 5, which the zero pad turns into 2:05, while 600000 gives 10:00.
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

    /**
     * Toggles pause and resume on the same player, setting ic_player after a pause and ic_pause
     * after a resume. It takes a View so it can serve as a click handler.
     */
    fun play(view: View) {
        // playing starts true because onCreate starts playback.
        if (playing) {
            sound!!.pause()
            btn_play1!!.setBackgroundResource(R.drawable.ic_player)
        } else {
            sound!!.start()
            btn_play1!!.setBackgroundResource(R.drawable.ic_pause)
        }
        playing = !playing
    }
    /**
     * Stops the shared player, then reloads it with the following track from a raw file
     * descriptor. Wrapping relies on the catch. From the last of the 14 tracks, index becomes 14
     * and name!![14] throws before the player is touched, so the catch restarts at index 0. Any
     * other exception thrown in the try also lands in the catch and plays the first track.
     */
    fun next() {
        sound!!.stop()
        totalTime = 0
        try {
            index++
            titleView!!.text= name!![index]

            val afd =
                resources.openRawResourceFd(tracks[index])
            totalTime = sound!!.duration
            seekBar!!.max = sound!!.duration
            // The player must be reset to its idle state before setDataSource will accept a new
            // source; prepare then loads that source synchronously.
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            // Read after prepare, duration is the new track's length, which the remaining label
            // and the bar's range then use.
            totalTime = sound!!.duration
            seekBar!!.max = sound!!.duration
            btn_play1!!.setBackgroundResource(R.drawable.ic_pause)
            // MediaPlayer does not take ownership of a descriptor passed to setDataSource, so it
            // is closed here once the source is set.
            afd.close()
        } catch (e: Exception) {
            index = 0
            titleView!!.text= name!![index]

            val afd =
                resources.openRawResourceFd(tracks[index])
            totalTime = sound!!.duration
            seekBar!!.max = sound!!.duration
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            totalTime = sound!!.duration
            seekBar!!.max = sound!!.duration
            btn_play1!!.setBackgroundResource(R.drawable.ic_pause)
            afd.close()
        }
        // Each branch starts playback, so playing is set true to keep play() toggling from the
        // right state.
        playing = true
    }

    /**
     * Auto-advance for the completion listener. It is the same as next() but skips stop(),
     * because the track has already finished.
     */
    private fun advance() {
        totalTime = 0
        try {
            index++
            titleView.text= name!![index]

            val afd =
                resources.openRawResourceFd(tracks[index])
            totalTime = sound!!.duration
            seekBar.max = sound!!.duration
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            totalTime = sound!!.duration
            seekBar!!.max = sound!!.duration
            btn_play1!!.setBackgroundResource(R.drawable.ic_pause)
            afd.close()
        } catch (e: Exception) {
            index = 0
            titleView.text= name!![index]

            val afd =
                resources.openRawResourceFd(tracks[index])
            totalTime = sound!!.duration
            seekBar!!.max = sound!!.duration
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            totalTime = sound!!.duration
            seekBar!!.max = sound!!.duration
            btn_play1!!.setBackgroundResource(R.drawable.ic_pause)
            afd.close()
        }
        playing = true
    }

    /**
     * Mirrors next in the other direction. From the first track, index becomes -1 and name!![-1]
     * throws, so the catch jumps to tracks.lastIndex and plays the 14th track.
     */
    fun previous() {
        sound!!.stop()
        totalTime = 0
        try {
            index--
            titleView.text= name!![index]

            val afd =
                resources.openRawResourceFd(tracks[index])
            totalTime = sound!!.duration
            seekBar!!.max = sound!!.duration
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            totalTime = sound!!.duration
            seekBar!!.max = sound!!.duration
            btn_play1!!.setBackgroundResource(R.drawable.ic_pause)
            afd.close()
        } catch (e: Exception) {
            index = tracks.lastIndex
            titleView.text= name!![index]
            val afd =
                resources.openRawResourceFd(tracks[index])
            totalTime = sound!!.duration
            seekBar!!.max = sound!!.duration
            sound!!.reset()
            sound!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            sound!!.prepare()
            sound!!.start()
            totalTime = sound!!.duration
            seekBar!!.max = sound!!.duration
            btn_play1!!.setBackgroundResource(R.drawable.ic_pause)
            afd.close()
        }
        playing = true
    }

    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) { //The AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK state means we lost focus from a request
            //with AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK, so we can just lower the volume
            AudioManager.AUDIOFOCUS_GAIN -> if (sound != null) {
                // Brings volume back to full after the duck branch below lowered it to 0.1.
                sound!!.setVolume(1.0f, 1.0f)
            }

            //Loss of audio focus for a unknown amount of time. The released player is dropped and the
            //screen, which has no player left, closes.
            AudioManager.AUDIOFOCUS_LOSS -> {
                if (sound!!.isPlaying) {
                    sound!!.stop()
                }
                sound!!.release()
                // Clearing sound also ends the position-polling loop started in onCreate.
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
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    /**
     * Abandons the audio focus held by this listener.
     */
    private fun removeAudioFocus(): Boolean {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(this)
    }

    /**
     * Stops playback before closing; the player is released later in onDestroy.
     */
    override fun onBackPressed() {
        if (sound!!.isPlaying) {
            sound!!.stop()
            finish()
        } else {
            finish()
        }
    }

    /**
     * Uses safe calls because an AUDIOFOCUS_LOSS may already have released the player and set
     * sound to null. Nulling sound here also ends the polling thread.
     */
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

    /**
     * Takes the same stop-then-finish path as onBackPressed, and takes a View so it can serve as a
     * click handler.
     */
    fun back_activity(view: View) {
        if (sound!!.isPlaying) {
            sound!!.stop()
            finish()
        } else {
            finish()
        }
    }

}
