/*
 * Steps of the trim screen, all working on the activity's mediaPlayer, selectedRingtone and
 * positionView. Loading creates the player, seeks and records the real duration. Starting plays it
 * and marks it PLAYING. Each poll either shows the position or, once playback has stopped, marks
 * it NORMAL.
 */
package ringtones

import android.media.MediaPlayer
import com.squidsyndicate.contactringtones.UseRingtoneActivity

/** Creates the trim screen's player at the ringtone's initial position and shows its duration. */
fun InitialRingtoneLoad(activity: UseRingtoneActivity) {
    val ringtone = activity.selectedRingtone
    val player = MediaPlayer.create(activity, ringtone.ringtone)
    activity.mediaPlayer = player
    player.seekTo(ringtone.INITIAL_POSITION)
    // The duration comes from the player, not the row, so the label shows the clip's real length.
    ringtone.duration = player.duration.toLong()
    // Right after loading this shows, for example, 0:00.0 / 0:02.5 for a 2500 ms clip.
    showPosition(activity, ringtone.INITIAL_POSITION)
}

/** Starts the loaded ringtone. */
fun RingtoneLoadUpdate(activity: UseRingtoneActivity) {
    activity.mediaPlayer?.start()
    activity.selectedRingtone.RINGTONE_STATE = RingtoneState.PLAYING
}

/** Shows the current position while the ringtone plays; marks it NORMAL once it has stopped. */
fun PlayingStateUpdate(activity: UseRingtoneActivity) {
    // Before loading, or after onDestroy clears the player, a poll does nothing.
    val player = activity.mediaPlayer ?: return
    if (player.isPlaying) {
        showPosition(activity, player.currentPosition)
    } else {
        // Any non-playing state counts as ended, including a player that has not started yet.
        activity.selectedRingtone.RINGTONE_STATE = RingtoneState.NORMAL
    }
}

/**
 * Text has the form position / duration, both as m:ss.t.
 */
private fun showPosition(activity: UseRingtoneActivity, position: Int) {
    activity.positionView.text =
        "${formatDuration(position.toLong())} / ${formatDuration(activity.selectedRingtone.duration)}"
}
