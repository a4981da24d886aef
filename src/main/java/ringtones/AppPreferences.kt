/*
 * Stores the user's choices under two fixed keys. The call ringtone is a single Int whose absence
 * means none. The favourites are a string set holding resource ids as decimal text.
 */
package ringtones

import android.content.SharedPreferences

/** Set by the Application class when the app starts. */
lateinit var appPreferences: AppPreferences

/** The user's choices, kept in SharedPreferences. */
class AppPreferences(private val preferences: SharedPreferences) {

    /** Raw resource id of the call ringtone; null removes it. */
    var storeCallRingtoneUri: Int?
        get() = if (preferences.contains(CALL_RINGTONE)) preferences.getInt(CALL_RINGTONE, 0) else null
        set(value) {
            val editor = preferences.edit()
            // Removing the key, rather than writing 0, lets the getter's contains check return
            // null again.
            if (value == null) editor.remove(CALL_RINGTONE) else editor.putInt(CALL_RINGTONE, value)
            editor.apply()
        }

    /** Raw resource ids of the favourite clips; the getter returns a copy. */
    var storeFavoriteRingtones: MutableSet<Int>
        get() = preferences.getStringSet(FAVORITE_RINGTONES, emptySet())!!.map { it.toInt() }.toMutableSet()
        set(value) {
            // SharedPreferences only stores string sets, so each id is written as text and parsed
            // back by the getter; a stored 7 reads back as 7.
            preferences.edit().putStringSet(FAVORITE_RINGTONES, value.map { it.toString() }.toSet()).apply()
        }

    private companion object {
        const val CALL_RINGTONE = "call ringtone"
        const val FAVORITE_RINGTONES = "favorite ringtones"
    }
}
