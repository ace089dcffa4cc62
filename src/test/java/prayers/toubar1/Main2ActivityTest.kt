/*
 * Drives Main2Activity under Robolectric through its track, transport buttons, seek bar, back
 * paths and audio-focus listener, and checks both the views and the shadow MediaPlayer state.
 * Every test opens the screen with an "id" extra through screen or open, which run the full
 * create-start-resume setup. Time on the main looper is advanced with idle and idleFor, which
 * fires the activity's scheduled refreshes and track completions.
 */
package prayers.toubar1

import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.State
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class Main2ActivityTest {
    private val trackMs = 180_000

    @Before
    fun decodeTracks() {
        // Must run before any activity is built, so that every track the screen loads reports
        // trackMs (180 000 ms) as its duration.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(trackMs, 0) }
    }

    private fun screen(id: Int) =
        Robolectric.buildActivity(Main2Activity::class.java, Intent().putExtra("id", id)).setup()

    private fun open(id: Int) = screen(id).get()

    private fun Main2Activity.click(id: Int) = findViewById<View>(id).performClick()

    private fun Main2Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Reads the state of whatever player sound holds at that moment, so after next or previous it
     * follows the new player.
     */
    private fun Main2Activity.state() = shadowOf(sound).state

    @Test
    fun playsTheChosenTrackWithItsTitleDurationAdAndTimes() {
        val player = open(3)
        // Id 3 plays R.raw.a4, so the track resource is one past the row id.
        assertEquals(R.raw.a4, shadowOf(player.sound).sourceResId)
        assertEquals(State.STARTED, player.state())
        assertEquals(player.resources.getStringArray(R.array.asmaa)[3], player.text(R.id.rr))
        assertEquals(trackMs, player.findViewById<SeekBar>(R.id.sek).max)
        val content = player.findViewById<ViewGroup>(android.R.id.content)
        // The banner is the last child of the content frame, which is where AdmobAds puts it when
        // no container is given.
        assertTrue(content.getChildAt(content.childCount - 1) is AdView)

        // After 65.5 s of playback the elapsed label reads 1:05, and the remaining 180 − 65.5 =
        // 114.5 s is shown truncated as -1:54.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(65_500))
        // The labels may change after the looper advance, so this polls for up to 10 s of real
        // time, sleeping and idling the main looper each round, before it asserts.
        val deadline = System.currentTimeMillis() + 10_000
        while (player.text(R.id.a2) != "1:05" && System.currentTimeMillis() < deadline) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("1:05", player.text(R.id.a2))
        assertEquals("-1:54", player.text(R.id.a3))
    }

    @Test
    fun nextAndPreviousWrapAndACompletedTrackAdvances() {
        // Trace from the last row, 13: next wraps to 0, previous wraps back to 13, previous again
        // gives 12, and letting 12 play to its end advances to 13 and starts it.
        val player = open(13)
        val titles = player.resources.getStringArray(R.array.asmaa)
        player.click(R.id.btn_next)
        assertEquals(0, player.index)
        assertEquals(titles[0], player.text(R.id.rr))
        assertEquals(State.STARTED, player.state())

        player.click(R.id.btn_before)
        assertEquals(13, player.index)
        assertEquals(titles[13], player.text(R.id.rr))

        player.click(R.id.btn_before)
        // Advancing one full track length lets the shadow player reach its end and fire
        // completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(trackMs.toLong()))
        assertEquals(13, player.index)
        assertEquals(titles[13], player.text(R.id.rr))
        assertEquals(State.STARTED, player.state())
    }

    @Test
    fun playPauseTogglesPlaybackAndIconAlsoAfterNext() {
        val player = open(0)
        val play = player.findViewById<View>(R.id.btn_play)
        // Each click flips the player between paused and started and swaps the button background
        // between ic_player and ic_pause.
        play.performClick()
        assertEquals(State.PAUSED, player.state())
        assertEquals(R.drawable.ic_player, shadowOf(play.background).createdFromResId)
        play.performClick()
        assertEquals(State.STARTED, player.state())
        assertEquals(R.drawable.ic_pause, shadowOf(play.background).createdFromResId)

        // Pause, then next: the new track starts anyway, and a single click then pauses it, so the
        // toggle acts on the new player's state.
        play.performClick()
        player.click(R.id.btn_next)
        assertEquals(State.STARTED, player.state())
        play.performClick()
        assertEquals(State.PAUSED, player.state())
    }

    @Test
    fun draggingTheSeekBarSeeksButTheRefreshDoesNot() {
        val player = open(0)
        val seek = player.findViewById<SeekBar>(R.id.sek)
        // A down-move-up at the bar's centre is a user drag, which must seek to roughly half the
        // track, between 60 000 and 120 000 ms.
        val x = seek.width / 2f
        val y = seek.height / 2f
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP)) {
            val now = SystemClock.uptimeMillis()
            seek.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
        val dragged = player.sound!!.currentPosition
        assertTrue(dragged in trackMs / 3..trackMs * 2 / 3)

        // A progress change set in code does not come from the user, so the player position must
        // stay where the drag left it.
        seek.progress = trackMs - 1000
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(dragged, player.sound!!.currentPosition)
    }

    @Test
    fun backByKeyOrControlStopsAndClosesAndTheClosedScreenReleasesThePlayer() {
        // Back by key stops the player and finishes the activity; driving the controller to
        // destroy then releases the player (END) and clears sound.
        val screen = screen(0)
        val byKey = screen.get()
        byKey.onBackPressed()
        assertEquals(State.STOPPED, byKey.state())
        assertTrue(byKey.isFinishing)
        // Captured before destroy because sound is null afterwards.
        val sound = shadowOf(byKey.sound)
        screen.pause().stop().destroy()
        assertEquals(State.END, sound.state)
        assertNull(byKey.sound)

        val byControl = open(1)
        // The on-screen back control takes the same stop-and-finish path.
        byControl.click(R.id.back)
        assertEquals(State.STOPPED, byControl.state())
        assertTrue(byControl.isFinishing)
    }

    @Test
    fun registeredFocusListenerPausesDucksRestoresAndStopsAndClosesOnLoss() {
        val screen = screen(0)
        val player = screen.get()
        val audio = shadowOf(player.getSystemService(AudioManager::class.java))
        // Takes the listener the activity registered with its last focus request and calls it
        // directly for each focus change.
        val listener = audio.lastAudioFocusRequest.listener
        val sound = shadowOf(player.sound)

        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK)
        // Ducking lowers the volume to 0.1, and regaining focus restores it to 1.0.
        assertEquals(0.1f, sound.leftVolume)
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
        assertEquals(1.0f, sound.leftVolume)

        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
        assertEquals(State.PAUSED, sound.state)
        // The player is restarted so that permanent loss is tested while playing: it releases the
        // player (END), nulls sound and finishes the activity.
        player.sound!!.start()
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS)
        assertEquals(State.END, sound.state)
        assertNull(player.sound)
        assertTrue(player.isFinishing)
        screen.pause().stop().destroy()
    }
}
