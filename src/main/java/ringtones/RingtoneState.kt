/*
 * A row is either idle or currently playing; PLAYING gives it the row_playing background.
 */
package ringtones

enum class RingtoneState { NORMAL, PLAYING }
