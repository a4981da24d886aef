/*
 * Every 100 ms, runs PlayingStateUpdate on the main thread while the activity has a media player
 * and its selected ringtone stays PLAYING.
 */
package ringtones

import com.squidsyndicate.contactringtones.UseRingtoneActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun pollPlayingState(activity: UseRingtoneActivity) {
    while (
        activity.mediaPlayer != null &&
        activity.selectedRingtone.RINGTONE_STATE == RingtoneState.PLAYING
    ) {
        withContext(Dispatchers.Main) {
            PlayingStateUpdate(activity)
        }
        delay(100) // Wait without blocking
    }
}
