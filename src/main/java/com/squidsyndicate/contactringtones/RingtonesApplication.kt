/*
 * Builds the global appPreferences when the process starts, backed by the private "ringtones"
 * SharedPreferences, before any activity reads it.
 */
package com.squidsyndicate.contactringtones

import android.app.Application
import ringtones.AppPreferences
import ringtones.appPreferences

class RingtonesApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        appPreferences = AppPreferences(getSharedPreferences("ringtones", MODE_PRIVATE))
    }
}
