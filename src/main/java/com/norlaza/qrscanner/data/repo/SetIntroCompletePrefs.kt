/*
 * Stores the intro-complete flag in a mutable preferences snapshot, replacing any earlier value.
 */
package com.norlaza.qrscanner.data.repo

import androidx.datastore.preferences.core.MutablePreferences

internal fun setIntroCompletePrefs(preferences: MutablePreferences, value: Boolean) {
    preferences[PrefsRepository.Keys.introComplete] = value
}
