/*
 * Stores the vibration-enabled flag in a mutable preferences snapshot, replacing any earlier
 * value.
 */
package com.norlaza.qrscanner.data.repo

import androidx.datastore.preferences.core.MutablePreferences

internal fun setVibrationPrefs(preferences: MutablePreferences, enabled: Boolean) {
    preferences[PrefsRepository.Keys.vibration] = enabled
}
