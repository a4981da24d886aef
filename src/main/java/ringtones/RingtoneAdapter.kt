/*
 * Turns a fixed list of Ringtone rows into views. getItemViewType passes each row's VIEW_TYPE to
 * onCreateViewHolder, which inflates the placeholder layout for 2 and the ringtone layout
 * otherwise. Ringtone holders wire their four buttons once, when created, to clickListener.
 * Binding only fills in the text and the background.
 */
package ringtones

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.squidsyndicate.contactringtones.R
import com.squidsyndicate.contactringtones.Ringtone

/**
 * Shows the rows of a catalog: a ringtone row (label, duration and the four option buttons) or,
 * for VIEW_TYPE 2, a plain placeholder row. A playing row gets its own background.
 */
class RingtoneAdapter(
    private val clickListener: RingtoneClickListener,
    private val ringtones: List<Ringtone>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private class PlaceholderHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Created only for view types other than 2, so item_ringtone must contain the label, duration
     * and four button ids.
     */
    private inner class RingtoneHolder(view: View) : RecyclerView.ViewHolder(view) {
        val label: TextView = view.findViewById(R.id.label)
        val duration: TextView = view.findViewById(R.id.duration)

        init {
            mapOf(
                R.id.playButton to RingtoneOption.PLAY,
                R.id.setButton to RingtoneOption.SET,
                R.id.defaultButton to RingtoneOption.DEFAULT,
                R.id.favoriteButton to RingtoneOption.FAVORITE
            ).forEach { (id, option) ->
                view.findViewById<View>(id).setOnClickListener {
                    // adapterPosition is read at click time, not when the holder is made, so a
                    // reused holder reports the row it currently shows.
                    clickListener.onClick(ringtones[adapterPosition], adapterPosition, option)
                }
            }
        }
    }

    override fun getItemCount() = ringtones.size

    override fun getItemViewType(position: Int) = ringtones[position].VIEW_TYPE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 2) {
            PlaceholderHolder(inflater.inflate(R.layout.item_placeholder, parent, false))
        } else {
            RingtoneHolder(inflater.inflate(R.layout.item_ringtone, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Placeholder rows have nothing to fill in, so they stay as inflated.
        if (holder !is RingtoneHolder) return
        val ringtone = ringtones[position]
        holder.label.text = ringtone.label
        holder.duration.text = formatDuration(ringtone.duration)
        // Both colours are set every time because a recycled view keeps its previous row's
        // background. A row's look only changes when it is bound again.
        holder.itemView.setBackgroundResource(
            if (ringtone.RINGTONE_STATE == RingtoneState.PLAYING) R.color.row_playing else R.color.row_normal
        )
    }
}
