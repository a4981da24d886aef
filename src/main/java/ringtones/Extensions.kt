/*
 * Small helpers for playing a raw clip, short toasts and duration text. formatDuration truncates
 * and never rounds, so 1599 ms shows as 0:01.5 and 86500 ms as 1:26.5.
 */
package ringtones

import android.content.Context
import android.media.MediaPlayer
import android.widget.Toast
import androidx.fragment.app.Fragment

/** Creates a player for the raw resource and starts it. */
fun Fragment.playSound(resId: Int): MediaPlayer =
    MediaPlayer.create(requireContext(), resId).apply { start() }

fun Context.showShortToast(text: String) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()

/** Milliseconds as m:ss.t, e.g. 61500 as 1:01.5. */
fun formatDuration(millis: Long) = "%d:%02d.%d".format(millis / 60000, millis / 1000 % 60, millis / 100 % 10)
