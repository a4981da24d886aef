/*
 * Starts the app under Robolectric and prints one line per catalog row. Each clip's real duration
 * is first read from its WAV header and registered as metadata under the same android.resource key
 * the tests use. Every row is then created and bound, whether or not it is on screen, and printed
 * with its position.
 */
package com.squidsyndicate.contactringtones

import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper.getMainLooper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File
import javax.sound.sampled.AudioSystem

/**
 * Starts the app under Robolectric, the Android host here, and prints the rows its first screen
 * shows. The host's part: Robolectric decodes no audio, so each clip's duration is read from its
 * WAV file and handed to the metadata reader. Run: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun main() {
        val context = RuntimeEnvironment.getApplication()
        for (field in R.raw::class.java.fields) {
            // Only the header is read for the frame count and rate; no audio is decoded.
            val clip = AudioSystem.getAudioFileFormat(File("src/main/res/raw/${field.name}.wav"))
            // Frame rate is a float, so the division is exact before toLong truncates: 66150
            // frames at 44100 Hz give 1500 ms.
            val millis = (clip.frameLength * 1000 / clip.format.frameRate).toLong()
            val source = DataSource.toDataSource(context, Uri.parse("android.resource://${context.packageName}/${field.getInt(null)}"))
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "$millis")
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs the posted work so the list has its adapter and rows before reading.
        shadowOf(getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(R.id.ringtonesList)
        val adapter = list.adapter!!
        for (position in 0 until adapter.itemCount) {
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
            adapter.bindViewHolder(holder, position)
            // Placeholder rows have no label or duration views, so these lookups return null and
            // print "(placeholder row)" with an empty duration.
            val label = holder.itemView.findViewById<TextView?>(R.id.label)
            val duration = holder.itemView.findViewById<TextView?>(R.id.duration)
            // Position right-aligned in two columns and label padded to 24 characters, so
            // durations line up.
            println("%2d  %-24s %s".format(position, label?.text ?: "(placeholder row)", duration?.text ?: ""))
        }
    }
}
