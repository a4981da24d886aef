/*
 * Runs InitialRingtoneLoad on the main thread, waits two seconds without blocking, then runs
 * RingtoneLoadUpdate on the main thread.
 */
package ringtones

import com.squidsyndicate.contactringtones.UseRingtoneActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun startupRingtoneLoad(activity: UseRingtoneActivity) {
    withContext(Dispatchers.Main) {
        InitialRingtoneLoad(activity)
    }

    delay(2000) // Non-blocking delay

    withContext(Dispatchers.Main) {
        RingtoneLoadUpdate(activity)
    }
}
