package com.squidsyndicate.contactringtones

import ringtones.RingtoneState

/**
 * One row of a catalog: a raw clip with its label and duration in milliseconds, or, with VIEW_TYPE
 * 2, a placeholder row.
 */
data class Ringtone(
    val ringtone: Int = 0,
    val label: String = "",
    var duration: Long = 0,
    val INITIAL_POSITION: Int = 0,
    var RINGTONE_STATE: RingtoneState = RingtoneState.NORMAL,
    var VIEW_TYPE: Int = 0
)
