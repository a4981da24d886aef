/*
 * Wraps a lambda so the adapter can pass each button press on as a plain method call.
 */
package ringtones

import com.squidsyndicate.contactringtones.Ringtone

/** Passes a row's button press on as (row's ringtone, adapter position, option). */
class RingtoneClickListener(val clickListener: (Ringtone?, Int, RingtoneOption) -> Unit) {
    fun onClick(ringtone: Ringtone?, position: Int, option: RingtoneOption) =
        clickListener(ringtone, position, option)
}
