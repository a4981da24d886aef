/*
 * Lets the list fragment ask its activity to open the trim screen.
 */
package ringtones

/** The activity that hosts RingtoneListFragment; it opens the trim screen for a row. */
interface RingtoneHost {
    fun startRingtoneTrim(index: Int)
}
