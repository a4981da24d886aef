/*
 * Drives the whole app under Robolectric with fake clips. Before each test, every raw resource
 * gets a made-up duration, and a listener records every MediaPlayer created, in order. Tests start
 * MainActivity, press buttons in laid-out rows and advance the main looper's clock by hand. They
 * then check the rows, player states, toasts, stored preferences and the trim screen's timing.
 */
package com.squidsyndicate.contactringtones

import android.content.ComponentName
import android.graphics.drawable.ColorDrawable
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo
import org.robolectric.shadows.ShadowMediaPlayer.State
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import ringtones.RingtoneState
import ringtones.appPreferences
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RingtonesAppTest {
    private val players = mutableListOf<MediaPlayer>()
    private lateinit var app: ActivityController<MainActivity>

    /** Each clip reports a duration of its number in seconds, plus 0.5 s for comedy clips. */
    @Before
    fun registerClips() {
        for (field in R.raw::class.java.fields) {
            // The text after the underscore sets the length: comedy_1 gives 1 * 1000 + 500 = 1500
            // ms, shown as 0:01.5. A notification clip numbered 21 gives 21000 ms, shown as
            // 0:21.0.
            val millis = field.name.substringAfter('_').toInt() * 1000 + if (field.name.startsWith("comedy")) 500 else 0
            // R.raw fields are static, so getInt(null) reads the resource id.
            val source = source(field.getInt(null))
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "$millis")
            // A preparation delay of 0 makes the fake player ready at once.
            ShadowMediaPlayer.addMediaInfo(source, MediaInfo(millis, 0))
        }
        // Players are appended as created, so players[0] is the first preview started in a test.
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
    }

    private fun source(clip: Int): DataSource {
        val context = RuntimeEnvironment.getApplication()
        // Keys take the android.resource form, matching what the shadows record for
        // MediaPlayer.create with a raw id; assertPlays depends on this.
        return DataSource.toDataSource(context, Uri.parse("android.resource://${context.packageName}/$clip"))
    }

    /**
     * Moves the paused main looper clock forward, running posts due in that window; 0 runs only
     * what is already due.
     */
    private fun idle(millis: Long = 0) = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun start(): MainActivity {
        app = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        return app.get()
    }

    private fun MainActivity.list() = findViewById<RecyclerView>(R.id.ringtonesList)

    /** Row [position] as the adapter creates and binds it. */
    private fun MainActivity.row(position: Int): View {
        val adapter = list().adapter!!
        // Builds a fresh holder apart from the layout, so rows off screen, such as 86, can be
        // checked.
        val holder = adapter.createViewHolder(list(), adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        return holder.itemView
    }

    /**
     * Needs the holder that is actually laid out; the !! fails for rows not on screen. Clicks and
     * background checks use this one.
     */
    private fun MainActivity.shownRow(position: Int) = list().findViewHolderForAdapterPosition(position)!!.itemView

    private fun MainActivity.press(position: Int, button: Int) {
        shownRow(position).findViewById<View>(button).performClick()
        idle()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * setBackgroundResource with a colour resource leaves a ColorDrawable, so its colour can be
     * compared directly.
     */
    private fun MainActivity.isPlayingLook(position: Int) =
        (shownRow(position).background as ColorDrawable).color == getColor(R.color.row_playing)

    private fun assertPlays(player: MediaPlayer, clip: Int) {
        assertTrue(player.isPlaying)
        assertEquals(source(clip), shadowOf(player).dataSource)
    }

    @Test
    fun startShowsComedyCatalogWithPlaceholderAfterEvery20Clips() {
        val activity = start()
        // 87 rows are 83 clips plus 4 placeholders. A placeholder follows each run of 20 clips, so
        // they sit at 20, 41, 62 and 83.
        assertEquals(87, activity.list().adapter!!.itemCount)
        val placeholders = (0 until 87).filter { activity.list().adapter!!.getItemViewType(it) == 2 }
        assertEquals(listOf(20, 41, 62, 83), placeholders)
        assertEquals("Brother In Law Warning", activity.row(0).text(R.id.label))
        assertEquals("0:01.5", activity.row(0).text(R.id.duration))
        assertEquals("Parents Warning", activity.row(5).text(R.id.label))
        assertEquals("0:08.5", activity.row(5).text(R.id.duration))
        assertEquals("Brother Singing 2", activity.row(19).text(R.id.label))
        assertEquals("Dad Singing", activity.row(21).text(R.id.label))
        assertEquals("Work Funny", activity.row(86).text(R.id.label))
        // The clip behind row 86 is numbered 86, so it lasts 86500 ms.
        assertEquals("1:26.5", activity.row(86).text(R.id.duration))
        assertEquals("Brother In Law Warning", activity.shownRow(0).text(R.id.label))

        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!
        // Detaching and attaching rebuilds the fragment's view, and the count must stay 87 rather
        // than the rows being added again.
        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        assertEquals(87, activity.list().adapter!!.itemCount)
    }

    @Test
    fun notificationsButtonShowsNotificationCatalog() {
        val activity = start()
        activity.findViewById<View>(R.id.notificationsButton).performClick()
        idle()
        // 21 notification clips plus the placeholder at position 20.
        assertEquals(22, activity.list().adapter!!.itemCount)
        assertEquals(2, activity.list().adapter!!.getItemViewType(20))
        assertEquals("Notification 1", activity.shownRow(0).text(R.id.label))
        assertEquals("Zeldas Secret Sound", activity.row(21).text(R.id.label))
        assertEquals("0:21.0", activity.row(21).text(R.id.duration))
    }

    @Test
    fun playSwitchesTheSinglePreviewAndStopsWithTheFragment() {
        val activity = start()
        activity.press(0, R.id.playButton)
        assertPlays(players.single(), R.raw.comedy_1)
        assertTrue(activity.isPlayingLook(0))

        activity.press(1, R.id.playButton)
        assertEquals(State.END, shadowOf(players[0]).state)
        assertFalse(activity.isPlayingLook(0))
        assertPlays(players[1], R.raw.comedy_2)
        assertTrue(activity.isPlayingLook(1))

        app.pause().stop()
        assertEquals(State.END, shadowOf(players[1]).state)
    }

    @Test
    fun setOpensTrimScreenForLastPlayedRowAndStoresIt() {
        val activity = start()
        activity.press(2, R.id.setButton)
        assertEquals(R.raw.comedy_1, appPreferences.storeCallRingtoneUri)
        assertEquals(
            ComponentName(activity, UseRingtoneActivity::class.java),
            shadowOf(activity).nextStartedActivity.component
        )

        activity.press(1, R.id.playButton)
        activity.press(2, R.id.setButton)
        assertEquals(R.raw.comedy_2, appPreferences.storeCallRingtoneUri)
    }

    @Test
    fun defaultClearsCallRingtoneAndStopsPreview() {
        val activity = start()
        activity.press(1, R.id.playButton)
        activity.press(1, R.id.setButton)
        activity.press(0, R.id.defaultButton)
        assertNull(appPreferences.storeCallRingtoneUri)
        assertEquals("Default ringtone set", ShadowToast.getTextOfLatestToast())
        assertEquals(State.END, shadowOf(players.single()).state)
        assertFalse(activity.isPlayingLook(1))
    }

    @Test
    fun favoriteTogglesStoredSetThatOutlivesTheActivity() {
        val activity = start()
        activity.press(0, R.id.favoriteButton)
        assertEquals(setOf(R.raw.comedy_1), appPreferences.storeFavoriteRingtones)
        assertEquals(0, ShadowToast.shownToastCount())

        activity.press(1, R.id.favoriteButton)
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast())
        assertEquals(setOf(R.raw.comedy_1, R.raw.comedy_2), appPreferences.storeFavoriteRingtones)
        activity.press(1, R.id.favoriteButton)
        assertEquals("Removed from favorites", ShadowToast.getTextOfLatestToast())
        app.pause().stop().destroy()

        start().press(0, R.id.favoriteButton)
        assertEquals("Removed from favorites", ShadowToast.getTextOfLatestToast())
        assertEquals(emptySet<Int>(), appPreferences.storeFavoriteRingtones)
    }

    @Test
    fun trimScreenPlaysStoredRingtoneAfterTwoSecondsAndPollsUntilItEnds() {
        val main = start()
        main.press(1, R.id.playButton)
        main.press(1, R.id.setButton)
        // The intent MainActivity started is passed on, as the system would.
        val trim = Robolectric.buildActivity(UseRingtoneActivity::class.java, shadowOf(main).nextStartedActivity)
            .setup().get()
        idle()
        val position = trim.findViewById<TextView>(R.id.position)
        assertEquals("0:00.0 / 0:02.5", position.text.toString())
        assertFalse(trim.mediaPlayer!!.isPlaying)

        idle(1900)
        assertFalse(trim.mediaPlayer!!.isPlaying)
        idle(200)
        assertPlays(trim.mediaPlayer!!, R.raw.comedy_2)
        assertEquals(RingtoneState.PLAYING, trim.selectedRingtone.RINGTONE_STATE)
        idle(1000)
        assertTrue(position.text.startsWith("0:01."))

        idle(2000)
        assertEquals(RingtoneState.NORMAL, trim.selectedRingtone.RINGTONE_STATE)
    }
}
