/*
 * Builds one of two fixed catalogs of bundled raw-audio ringtones and shows it in a 12-span
 * RecyclerView grid, with a separator item after every 20 entries. An integer argument, read in
 * onAttach, picks the catalog. Each entry's duration is measured from its audio resource while the
 * view is created. One click listener handles every row. It can play a ringtone, pass it to the
 * host for trimming and store it as the call ringtone, restore the default, or toggle it in a
 * favorites set held in appPreferences. The single MediaPlayer and the playingIndex row it belongs
 * to are shared state, and stopPlaying must clear them before a new sound starts and again in
 * onStop.
 */
package ringtones

import android.content.ContentResolver
import android.content.Context
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.squidsyndicate.contactringtones.R
import com.squidsyndicate.contactringtones.Ringtone

/**
 * Inflates R.layout.fragment_ringtone_list. Its host activity must implement RingtoneHost, and its
 * arguments choose the catalog. Every field below lives as long as the fragment instance, which
 * can be longer than the view it builds.
 */
class RingtoneListFragment : Fragment(R.layout.fragment_ringtone_list) {

    /**
     * Grid that shows the mixed list. It is lateinit, so it is usable only after onViewCreated has
     * assigned it. stopPlaying reads its adapter to refresh the row that stops playing, which is
     * why a player is only ever created after this is set.
     */
    lateinit var recyclerView: RecyclerView
    /**
     * Host activity, cast in onViewCreated. The SET option hands it the index of the ringtone to
     * trim.
     */
    private lateinit var host: RingtoneHost
    /**
     * Catalog selector copied from the arguments in onAttach. Zero picks the second catalog, and
     * it is also the result when there are no arguments or no matching key. Any other value picks
     * the first, 21-entry catalog.
     */
    private var fragmentType: Int = 0
    /**
     * Backing list passed to the adapter. After onViewCreated it holds ringtones and separator
     * items interleaved, so its indices equal adapter positions. It is refilled in place rather
     * than replaced, so the adapter keeps reading this same object.
     */
    private val ringtones: MutableList<Ringtone> = mutableListOf()
    /**
     * Reset to -1 each time playback is stopped.
     */
    private var selectedIndex = -1
    /**
     * Index in the mixed list of the row last marked PLAYING. It starts at 0, so before anything
     * has played it points at the first ringtone. stopPlaying uses it to reset that row, and SET
     * reads it as the ringtone to store.
     */
    private var playingIndex = 0
    /**
     * The one player this fragment holds, or null when nothing it started is loaded. While it is
     * non-null, the row at playingIndex is in PLAYING state, until stopPlaying clears both
     * together.
     */
    private var mediaPlayer: MediaPlayer? = null

    /**
     * Fills the catalog, interleaves separators, then wires the adapter, click handling and grid.
     * It runs each time a new view is created for this instance, so every step starts from a
     * cleared list.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The cast throws ClassCastException if the activity does not implement RingtoneHost, so
        // the fragment can only be hosted by such an activity.
        host = requireActivity() as RingtoneHost
        // The fragment can outlive its view, so a recreated view starts from an empty list.
        ringtones.clear()

        // fragmentType chooses which fixed catalog fills the list. Entries are appended in display
        // order, and that order alone decides where the separators fall.
        when {
            // A non-zero type gives the notification catalog of 21 entries. Each entry reads its
            // duration from its resource right here, so each entry costs one metadata read on the
            // thread creating the view.
            fragmentType != 0 -> {
            // Each entry pairs a raw resource id with its display label and the duration in
            // milliseconds measured from that resource, with start position 0 and NORMAL state.
            // getRingtoneDuration throws for a resource without duration metadata, so every id
            // listed must carry it.
            ringtones += Ringtone(
                ringtone = R.raw.other_1,
                label = "Notification 1",
                duration = getRingtoneDuration(R.raw.other_1),
                INITIAL_POSITION = 0,
                RINGTONE_STATE = RingtoneState.NORMAL,
                0
            )
            ringtones += Ringtone(
                ringtone = R.raw.other_2,
                label = "Notification 2",
                duration = getRingtoneDuration(R.raw.other_2),
                INITIAL_POSITION = 0,
                RINGTONE_STATE = RingtoneState.NORMAL,
                0
            )
            ringtones += Ringtone(
                ringtone = R.raw.other_3,
                label = "Notification 3",
                duration = getRingtoneDuration(R.raw.other_3),
                INITIAL_POSITION = 0,
                RINGTONE_STATE = RingtoneState.NORMAL,
                0
            )

                ringtones += Ringtone(
                    ringtone = R.raw.other_4,
                    label = "Notification 4",
                    duration = getRingtoneDuration(R.raw.other_4),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )


                ringtones += Ringtone(
                    ringtone = R.raw.other_5,
                    label = "Notification 5",
                    duration = getRingtoneDuration(R.raw.other_5),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )


                ringtones += Ringtone(
                    ringtone = R.raw.other_6,
                    label = "Notification 6",
                    duration = getRingtoneDuration(R.raw.other_6),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )


                ringtones += Ringtone(
                    ringtone = R.raw.other_7,
                    label = "Notification 7",
                    duration = getRingtoneDuration(R.raw.other_7),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )


                ringtones += Ringtone(
                    ringtone = R.raw.other_8,
                    label = "Notification 8",
                    duration = getRingtoneDuration(R.raw.other_8),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )


                ringtones += Ringtone(
                    ringtone = R.raw.other_9,
                    label = "Notification 9",
                    duration = getRingtoneDuration(R.raw.other_9),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )


                ringtones += Ringtone(
                    ringtone = R.raw.other_10,
                    label = "Notification 10",
                    duration = getRingtoneDuration(R.raw.other_10),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )


                ringtones += Ringtone(
                    ringtone = R.raw.other_11,
                    label = "Notification 11",
                    duration = getRingtoneDuration(R.raw.other_11),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )


                ringtones += Ringtone(
                    ringtone = R.raw.other_12,
                    label = "Notification 12",
                    duration = getRingtoneDuration(R.raw.other_12),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )


                ringtones += Ringtone(
                    ringtone = R.raw.other_13,
                    label = "Notification 13",
                    duration = getRingtoneDuration(R.raw.other_13),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )


                ringtones += Ringtone(
                    ringtone = R.raw.other_14,
                    label = "Notification 14",
                    duration = getRingtoneDuration(R.raw.other_14),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )


                ringtones += Ringtone(
                    ringtone = R.raw.other_15,
                    label = "Notification 15",
                    duration = getRingtoneDuration(R.raw.other_15),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )


                ringtones += Ringtone(
                    ringtone = R.raw.other_16,
                    label = "Notification 16",
                    duration = getRingtoneDuration(R.raw.other_16),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )


                ringtones += Ringtone(
                    ringtone = R.raw.other_17,
                    label = "Notification 17",
                    duration = getRingtoneDuration(R.raw.other_17),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )


                ringtones += Ringtone(
                    ringtone = R.raw.other_18,
                    label = "Notification 18",
                    duration = getRingtoneDuration(R.raw.other_18),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )


                ringtones += Ringtone(
                    ringtone = R.raw.other_19,
                    label = "Notification 19",
                    duration = getRingtoneDuration(R.raw.other_19),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )


                // This is the 20th entry. At index 19, (19 + 1) % 20 == 0, so the mixing step puts
                // a separator straight after it, at adapter position 20.
                ringtones += Ringtone(
                    ringtone = R.raw.other_20,
                    label = "Roblox Death Sound",
                    duration = getRingtoneDuration(R.raw.other_20),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )


                // This is the 21st and last entry. Behind the separator it lands at adapter
                // position 21, and the mixed list for this catalog holds 22 items.
                ringtones += Ringtone(
                    ringtone = R.raw.other_21,
                    label = "Zeldas Secret Sound",
                    duration = getRingtoneDuration(R.raw.other_21),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )
            }

            else -> {
            // This is the default catalog, also used when no type argument was passed, and it
            // holds 83 entries. Resource numbers jump from comedy_5 to comedy_8 and from comedy_81
            // to comedy_83, so an entry's place in the list differs from its resource number.
            ringtones += Ringtone(
                ringtone = R.raw.comedy_1,
                label = "Brother In Law Warning",
                duration = getRingtoneDuration(R.raw.comedy_1),
                INITIAL_POSITION = 0,
                RINGTONE_STATE = RingtoneState.NORMAL,
                0
            )
            ringtones += Ringtone(
                ringtone = R.raw.comedy_2,
                label = "Ex Boyfriend Warning",
                duration = getRingtoneDuration(R.raw.comedy_2),
                INITIAL_POSITION = 0,
                RINGTONE_STATE = RingtoneState.NORMAL,
                0
            )
            ringtones += Ringtone(
                ringtone = R.raw.comedy_3,
                label = "Ex Husband Warning",
                duration = getRingtoneDuration(R.raw.comedy_3),
                INITIAL_POSITION = 0,
                RINGTONE_STATE = RingtoneState.NORMAL,
                0
            )


                ringtones += Ringtone(
                    ringtone = R.raw.comedy_4,
                    label = "Loser Warning",
                    duration = getRingtoneDuration(R.raw.comedy_4),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_5,
                    label = "Mother In Law Warning",
                    duration = getRingtoneDuration(R.raw.comedy_5),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                // This is the 6th entry, although its resource number is 8. Entries from here
                // through comedy_81 each sit at their resource number minus two.
                ringtones += Ringtone(
                    ringtone = R.raw.comedy_8,
                    label = "Parents Warning",
                    duration = getRingtoneDuration(R.raw.comedy_8),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_9,
                    label = "Sister Warning",
                    duration = getRingtoneDuration(R.raw.comedy_9),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_10,
                    label = "Wife Warning",
                    duration = getRingtoneDuration(R.raw.comedy_10),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )


                ringtones += Ringtone(
                    ringtone = R.raw.comedy_11,
                    label = "Wife Warning 2",
                    duration = getRingtoneDuration(R.raw.comedy_11),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_12,
                    label = "Boss Violin",
                    duration = getRingtoneDuration(R.raw.comedy_12),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )


                ringtones += Ringtone(
                    ringtone = R.raw.comedy_13,
                    label = "Co Worker Violin",
                    duration = getRingtoneDuration(R.raw.comedy_13),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_14,
                    label = "Husband Violin",
                    duration = getRingtoneDuration(R.raw.comedy_14),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_15,
                    label = "Best Friend Raping",
                    duration = getRingtoneDuration(R.raw.comedy_15),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_16,
                    label = "Best Friend Singing",
                    duration = getRingtoneDuration(R.raw.comedy_16),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_17,
                    label = "Boss Singing",
                    duration = getRingtoneDuration(R.raw.comedy_17),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )


                ringtones += Ringtone(
                    ringtone = R.raw.comedy_18,
                    label = "Boyfriend Singing",
                    duration = getRingtoneDuration(R.raw.comedy_18),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_19,
                    label = "Boyfriend Singing 2",
                    duration = getRingtoneDuration(R.raw.comedy_19),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_20,
                    label = "Boyfriend Singing 3",
                    duration = getRingtoneDuration(R.raw.comedy_20),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )


                ringtones += Ringtone(
                    ringtone = R.raw.comedy_21,
                    label = "Brother Singing",
                    duration = getRingtoneDuration(R.raw.comedy_21),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                // This is the 20th entry (22 - 2), so the first separator follows it, at adapter
                // position 20.
                ringtones += Ringtone(
                    ringtone = R.raw.comedy_22,
                    label = "Brother Singing 2",
                    duration = getRingtoneDuration(R.raw.comedy_22),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                // This is the 21st entry. The separator before it pushes it to adapter position
                // 21, which is one more than its zero-based catalog index of 20.
                ringtones += Ringtone(
                    ringtone = R.raw.comedy_23,
                    label = "Dad Singing",
                    duration = getRingtoneDuration(R.raw.comedy_23),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )


                ringtones += Ringtone(
                    ringtone = R.raw.comedy_24,
                    label = "Daughter Singing",
                    duration = getRingtoneDuration(R.raw.comedy_24),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_25,
                    label = "Father Singing",
                    duration = getRingtoneDuration(R.raw.comedy_25),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_26,
                    label = "Girlfriend Singing",
                    duration = getRingtoneDuration(R.raw.comedy_26),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_27,
                    label = "Girlfriend Singing 2",
                    duration = getRingtoneDuration(R.raw.comedy_27),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )


                ringtones += Ringtone(
                    ringtone = R.raw.comedy_28,
                    label = "Grandma Singing",
                    duration = getRingtoneDuration(R.raw.comedy_28),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_29,
                    label = "Grandpa Singing",
                    duration = getRingtoneDuration(R.raw.comedy_29),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_30,
                    label = "Husband Singing",
                    duration = getRingtoneDuration(R.raw.comedy_30),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_31,
                    label = "Mom Raping",
                    duration = getRingtoneDuration(R.raw.comedy_31),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_32,
                    label = "Mom Singing 1",
                    duration = getRingtoneDuration(R.raw.comedy_32),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_33,
                    label = "Mom Singing 2",
                    duration = getRingtoneDuration(R.raw.comedy_33),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_34,
                    label = "Mom Singing 3",
                    duration = getRingtoneDuration(R.raw.comedy_34),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_35,
                    label = "Mother In Law Singing",
                    duration = getRingtoneDuration(R.raw.comedy_35),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_36,
                    label = "Sister Singing",
                    duration = getRingtoneDuration(R.raw.comedy_36),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_37,
                    label = "Someone Singing",
                    duration = getRingtoneDuration(R.raw.comedy_37),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )


                ringtones += Ringtone(
                    ringtone = R.raw.comedy_38,
                    label = "Wife Singing",
                    duration = getRingtoneDuration(R.raw.comedy_38),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_39,
                    label = "Wife Singing 2",
                    duration = getRingtoneDuration(R.raw.comedy_39),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )


                // ATM
                ringtones += Ringtone(
                    ringtone = R.raw.comedy_40,
                    label = "Aunt Atm",
                    duration = getRingtoneDuration(R.raw.comedy_40),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_41,
                    label = "Boss Atm",
                    duration = getRingtoneDuration(R.raw.comedy_41),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                // This is the 40th entry. With one separator before it, it sits at adapter
                // position 40, and the second separator follows at 41.
                ringtones += Ringtone(
                    ringtone = R.raw.comedy_42,
                    label = "Brother Atm",
                    duration = getRingtoneDuration(R.raw.comedy_42),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_43,
                    label = "Cousin Atm",
                    duration = getRingtoneDuration(R.raw.comedy_43),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_44,
                    label = "Dad Atm",
                    duration = getRingtoneDuration(R.raw.comedy_44),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_45,
                    label = "Daughter Atm",
                    duration = getRingtoneDuration(R.raw.comedy_45),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_46,
                    label = "Father In Law Atm",
                    duration = getRingtoneDuration(R.raw.comedy_46),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_47,
                    label = "Friend Atm",
                    duration = getRingtoneDuration(R.raw.comedy_47),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )


                ringtones += Ringtone(
                    ringtone = R.raw.comedy_48,
                    label = "Girlfriend Atm",
                    duration = getRingtoneDuration(R.raw.comedy_48),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_49,
                    label = "Granddaughter Atm",
                    duration = getRingtoneDuration(R.raw.comedy_49),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_50,
                    label = "Grandfather Atm",
                    duration = getRingtoneDuration(R.raw.comedy_50),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_51,
                    label = "Grandmother Atm",
                    duration = getRingtoneDuration(R.raw.comedy_51),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_52,
                    label = "Grandson Atm",
                    duration = getRingtoneDuration(R.raw.comedy_52),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_53,
                    label = "Husband Atm",
                    duration = getRingtoneDuration(R.raw.comedy_53),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_54,
                    label = "Idiot Atm",
                    duration = getRingtoneDuration(R.raw.comedy_54),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_55,
                    label = "Loser Atm",
                    duration = getRingtoneDuration(R.raw.comedy_55),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_56,
                    label = "Mother Atm",
                    duration = getRingtoneDuration(R.raw.comedy_56),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_57,
                    label = "Nephew Atm",
                    duration = getRingtoneDuration(R.raw.comedy_57),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_58,
                    label = "Niece Atm",
                    duration = getRingtoneDuration(R.raw.comedy_58),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_59,
                    label = "Sister Atm",
                    duration = getRingtoneDuration(R.raw.comedy_59),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_60,
                    label = "Son Atm",
                    duration = getRingtoneDuration(R.raw.comedy_60),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_61,
                    label = "Uncle Atm",
                    duration = getRingtoneDuration(R.raw.comedy_61),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                // This is the 60th entry, at adapter position 61 (index 59 plus two earlier
                // separators). The third separator follows at 62.
                ringtones += Ringtone(
                    ringtone = R.raw.comedy_62,
                    label = "Wife Atm",
                    duration = getRingtoneDuration(R.raw.comedy_62),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )
                ringtones += Ringtone(
                    ringtone = R.raw.comedy_63,
                    label = "Wife Atr",
                    duration = getRingtoneDuration(R.raw.comedy_63),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )


                // ACOUSTIC
                ringtones += Ringtone(
                    ringtone = R.raw.comedy_64,
                    label = "Aunt Acoustic",
                    duration = getRingtoneDuration(R.raw.comedy_64),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_65,
                    label = "Cousin Acoustic",
                    duration = getRingtoneDuration(R.raw.comedy_65),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_66,
                    label = "Co Worker Acoustic",
                    duration = getRingtoneDuration(R.raw.comedy_66),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_67,
                    label = "Granddaughter Acoustic",
                    duration = getRingtoneDuration(R.raw.comedy_67),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_68,
                    label = "Grandma Acoustic",
                    duration = getRingtoneDuration(R.raw.comedy_68),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_69,
                    label = "Niece Acoustic",
                    duration = getRingtoneDuration(R.raw.comedy_69),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_70,
                    label = "Sister In Law Acoustic",
                    duration = getRingtoneDuration(R.raw.comedy_70),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )


                ringtones += Ringtone(
                    ringtone = R.raw.comedy_71,
                    label = "Bestfriend",
                    duration = getRingtoneDuration(R.raw.comedy_71),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_72,
                    label = "Boss",
                    duration = getRingtoneDuration(R.raw.comedy_72),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_73,
                    label = "Boyfriend Annoying",
                    duration = getRingtoneDuration(R.raw.comedy_73),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_74,
                    label = "Ex Boyfriend Remix",
                    duration = getRingtoneDuration(R.raw.comedy_74),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_75,
                    label = "Ex Ex Ex",
                    duration = getRingtoneDuration(R.raw.comedy_75),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_76,
                    label = "Ex Funny",
                    duration = getRingtoneDuration(R.raw.comedy_76),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_77,
                    label = "Girlfriend",
                    duration = getRingtoneDuration(R.raw.comedy_77),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_78,
                    label = "Godfather",
                    duration = getRingtoneDuration(R.raw.comedy_78),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_79,
                    label = "Grandma Remix",
                    duration = getRingtoneDuration(R.raw.comedy_79),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_80,
                    label = "Granpa Funny",
                    duration = getRingtoneDuration(R.raw.comedy_80),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                // This is the 79th entry, the last whose place equals its resource number minus
                // two.
                ringtones += Ringtone(
                    ringtone = R.raw.comedy_81,
                    label = "Mother",
                    duration = getRingtoneDuration(R.raw.comedy_81),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                // This is the 80th entry, so the fourth and last separator follows it. The three
                // entries after it do not reach another multiple of 20.
                ringtones += Ringtone(
                    ringtone = R.raw.comedy_83,
                    label = "Uncle Funny",
                    duration = getRingtoneDuration(R.raw.comedy_83),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_84,
                    label = "Wife",
                    duration = getRingtoneDuration(R.raw.comedy_84),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                ringtones += Ringtone(
                    ringtone = R.raw.comedy_85,
                    label = "Wife Indian",
                    duration = getRingtoneDuration(R.raw.comedy_85),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )

                // This is the 83rd and last entry. With four separators the mixed list holds 87
                // items, and this one sits at adapter position 82 + 4 = 86.
                ringtones += Ringtone(
                    ringtone = R.raw.comedy_86,
                    label = "Work Funny",
                    duration = getRingtoneDuration(R.raw.comedy_86),
                    INITIAL_POSITION = 0,
                    RINGTONE_STATE = RingtoneState.NORMAL,
                    0
                )
            }
        }

        // Builds a copy with the separator rows added. Inserting into ringtones while walking its
        // indices would shift later items and throw off the every-20 count.
        val mixedList = mutableListOf<Ringtone>()
        // Walks the plain catalog in order, so separators depend only on how many ringtones came
        // before.
        for (i in ringtones.indices) {
            mixedList.add(ringtones[i]) // Add a ringtone
            // After each full group of 20, a default Ringtone with VIEW_TYPE 2 is added as a
            // separator. At i = 19, 20 % 20 == 0. A catalog of exactly 20 would therefore end with
            // a separator, while one of 21 has a single separator at position 20.
            if ((i + 1) % 20 == 0) {
                // Insert an item of view type 2 after every 20 ringtones
                mixedList.add(Ringtone().apply { VIEW_TYPE = 2 })
            }
        }
        // Swaps the contents in place. From here on, every index used by the click handler and
        // stopPlaying is an adapter position that counts separators.
        ringtones.clear()
        ringtones.addAll(mixedList)
        // Found in the inflated layout. It must be assigned before any player exists, because
        // stopPlaying dereferences it.
        recyclerView = view.findViewById(R.id.ringtonesList)
        // The adapter gets this same list object, so state set on its elements shows once
        // notifyItemChanged rebinds the row. The listener receives the clicked ringtone
        // (nullable), its adapter position and the chosen option.
        val adapter = RingtoneAdapter(
            clickListener = RingtoneClickListener { ringtone, position, menuOptionType ->
                when (menuOptionType) {
                    // PLAY restarts every time. Any current sound is stopped and its row reset
                    // before the clicked one starts, so at most one row shows PLAYING.
                    RingtoneOption.PLAY -> {
                        if (mediaPlayer != null) {
                            // Runs before playingIndex is overwritten, so the reset inside it
                            // reaches the row that was playing and not the one just clicked.
                            stopPlaying()
                            // indexOf searches the mixed list, so the result is the clicked
                            // ringtone's adapter position, separators included.
                            playingIndex = ringtones.indexOf(ringtone)
                            // A null ringtone from the listener creates no player and marks no
                            // row. The previous sound has already been stopped either way.
                            ringtone?.let { nonNullRingtone ->

                                mediaPlayer = playSound(nonNullRingtone.ringtone)
                                // The state is set on the list element itself, and the adapter
                                // reads it from the shared list when the row is rebound.
                                nonNullRingtone.RINGTONE_STATE = RingtoneState.PLAYING
                                // Only this one row is refreshed. With the item animator removed,
                                // it redraws without a change animation.
                                recyclerView.adapter?.notifyItemChanged(playingIndex)
                            }
                        } else {
                            stopPlaying()
                            // The same order as the branch above: stop first, then take the new
                            // index, so the old playingIndex is the one reset.
                            playingIndex = ringtones.indexOf(ringtone)
                            ringtone?.let { nonNullRingtone ->
                                mediaPlayer = playSound(nonNullRingtone.ringtone)
                                nonNullRingtone.RINGTONE_STATE = RingtoneState.PLAYING
                                recyclerView.adapter?.notifyItemChanged(playingIndex)
                            }
                        }
                    }
                    // Uses playingIndex, the row most recently started, not the clicked position.
                    // Before anything has played it is 0, the first catalog entry. The host is
                    // asked to start trimming first, and then that row's raw resource id is stored
                    // as the call ringtone.
                    RingtoneOption.SET -> {
                        host.startRingtoneTrim(playingIndex)
                        appPreferences.storeCallRingtoneUri = ringtones[playingIndex].ringtone
                    }
                    // Stores null as the call ringtone, shows the default_ringtone_set message and
                    // stops any sound that is playing.
                    RingtoneOption.DEFAULT -> {
                        appPreferences.storeCallRingtoneUri = null
                        requireContext().showShortToast(resources.getString(R.string.default_ringtone_set))
                        stopPlaying()
                    }
                    // Toggles the clicked row's raw resource id in the favorites set, using the
                    // adapter position passed by the listener directly.
                    RingtoneOption.FAVORITE -> {
                        // A null or empty stored set starts over with a fresh set holding just
                        // this id.
                        if (appPreferences.storeFavoriteRingtones.isNullOrEmpty()) {
                            val ringtoneSet = mutableSetOf<Int>()
                            ringtoneSet += ringtones[position].ringtone
                            appPreferences.storeFavoriteRingtones = ringtoneSet
                        } else {
                            // This is a read-modify-write. On this val, += and -= change the set
                            // returned by the getter, and the result is then assigned back.
                            // Example: with {a} stored, tapping a removes it to leave {}, and the
                            // next tap takes the empty-set branch above and stores {a} again.
                            val favoriteRingtoneSet = appPreferences.storeFavoriteRingtones
                            // Membership test by equality of raw resource ids, the same test as
                            // contains.
                            val hasRingtone =
                                favoriteRingtoneSet.any { it == ringtones[position].ringtone }
                            // An absent id is added and a present id is removed, each followed by
                            // its own toast.
                            if (!hasRingtone) {
                                favoriteRingtoneSet += ringtones[position].ringtone
                                appPreferences.storeFavoriteRingtones = favoriteRingtoneSet
                                requireContext().showShortToast(resources.getString(R.string.favorite_ringtone_added))
                            } else {
                                favoriteRingtoneSet -= ringtones[position].ringtone
                                appPreferences.storeFavoriteRingtones = favoriteRingtoneSet
                                requireContext().showShortToast(resources.getString(R.string.favorite_ringtone_removed))
                            }
                        }
                    }
                    else -> null
                }
            },
            ringtones
        )
        recyclerView.adapter = adapter

        // Twelve spans per row. How many spans each item takes is left to the GridSpanSizes lookup
        // set below.
        val gridLayoutManager = GridLayoutManager(requireContext(), 12) // Span count of 12
        recyclerView.layoutManager = gridLayoutManager

        // Set the span size lookup to handle span size dynamically
        gridLayoutManager.spanSizeLookup = GridSpanSizes(1)

        // Tells RecyclerView that adapter changes may change its own size, so it measures again as
        // items change.
        recyclerView.setHasFixedSize(false)
        // With no item animator, notifyItemChanged rebinds a row in place instead of cross-fading
        // old and new views during playback updates.
        recyclerView.setItemAnimator(null)
    }

    /**
     * onAttach runs before onViewCreated, so fragmentType is set by the time the catalog is
     * chosen.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // No arguments leave fragmentType at 0. A bundle without the key also yields 0 from
        // getInt, so both cases show the default catalog.
        arguments?.let {
            fragmentType = it.getInt("extra fragment type")
        }
    }

    /**
     * Stops and releases the player whenever the fragment stops. Sound does not continue while the
     * fragment is not visible, and the PLAYING row is back to NORMAL when it shows again.
     */
    override fun onStop() {
        super.onStop()
        stopPlaying()
    }

    /**
     * Returns a raw resource's length in milliseconds, read from its metadata. It is called once
     * per catalog entry on the thread creating the view, and it needs an attached fragment because
     * of requireContext.
     */
    private fun getRingtoneDuration(ringtone: Int): Long {
        val uri = Uri.Builder()
            .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
            .authority(requireContext().packageName)
            .appendPath(ringtone.toString())
            .build()

        val retriever = MediaMetadataRetriever()
        // setDataSource throws IllegalArgumentException if the resource cannot be opened, and that
        // aborts view creation.
        retriever.setDataSource(requireContext().applicationContext, uri)
        // The duration comes back as a decimal string of milliseconds, or null when the file has
        // none.
        val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        // Released before the string is converted, so the retriever is freed even when the
        // conversion below throws.
        retriever.release()
        // A null value makes !! throw NullPointerException. A value such as "30000" becomes
        // 30000L.
        return duration!!.toLong()
    }

    /**
     * Ends current playback and returns to the nothing-playing state. With no player it only
     * resets selectedIndex, so callers can invoke it whether or not anything plays.
     */
    private fun stopPlaying() {
        selectedIndex = -1
        // The null player marks the idle state, so the row reset and release happen only once per
        // started sound.
        if (mediaPlayer != null) {
            // The reset goes through playingIndex, so it must still hold the playing row's adapter
            // position when this runs. PLAY updates that index only after calling here.
            ringtones[playingIndex].RINGTONE_STATE = RingtoneState.NORMAL
            // Rebinds the row so it shows NORMAL again.
            recyclerView.adapter?.notifyItemChanged(playingIndex)
            // The player is stopped and released so that its audio resources are freed before the
            // reference is dropped.
            mediaPlayer?.let {
                it.stop()
                it.release()
                it.setOnCompletionListener(null)
                it.setOnPreparedListener(null)
            }
            // Dropping the reference marks that nothing plays, so later calls skip the reset and
            // the next PLAY starts clean.
            mediaPlayer = null
        }
    }

}
