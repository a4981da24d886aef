/*
 * Runs the trim screen. A main-thread coroutine calls startupRingtoneLoad and then
 * pollPlayingState, one after the other, both working on this activity's mediaPlayer,
 * selectedRingtone and positionView. onDestroy cancels that coroutine and releases the player.
 */
package com.squidsyndicate.contactringtones

import android.app.Activity
import android.media.MediaPlayer
import android.os.Bundle
import android.widget.TextView
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import ringtones.appPreferences
import ringtones.pollPlayingState
import ringtones.startupRingtoneLoad

/**
 * Trim screen for the stored call ringtone: loads it, starts it two seconds later and shows its
 * position while it plays.
 */
class UseRingtoneActivity : Activity() {
    var mediaPlayer: MediaPlayer? = null
    /**
     * Built when the activity is constructed, so the Application must already have set
     * appPreferences; with no stored ringtone the resource id is 0.
     */
    val selectedRingtone = Ringtone(ringtone = appPreferences.storeCallRingtoneUri ?: 0)
    lateinit var positionView: TextView
    private val scope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_use_ringtone)
        positionView = findViewById(R.id.position)
        scope.launch {
            startupRingtoneLoad(this@UseRingtoneActivity)
            pollPlayingState(this@UseRingtoneActivity)
        }
    }

    override fun onDestroy() {
        // Cancelling first keeps the coroutine from resuming and using the player after it is
        // released.
        scope.cancel()
        mediaPlayer?.release()
        mediaPlayer = null
        super.onDestroy()
    }
}
