/*
 * Stores the smart-link day and the usage count together in one mutable preferences snapshot, so
 * they are written as a pair.
 */
package com.norlaza.qrscanner.data.repo

import androidx.datastore.preferences.core.MutablePreferences

internal fun setSmartLinkUsagePrefs(preferences: MutablePreferences, day: Int, count: Int) {
    preferences[PrefsRepository.Keys.smartLinkDay] = day
    preferences[PrefsRepository.Keys.smartLinkCount] = count
}
