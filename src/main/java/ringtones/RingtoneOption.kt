package ringtones

/** The buttons of a ringtone row. */
enum class RingtoneOption { PLAY, SET, DEFAULT, FAVORITE }
