/*
 * Records the given Long timestamp under the last-interstitial key of a mutable preferences
 * snapshot.
 */
package com.norlaza.qrscanner.data.repo

import androidx.datastore.preferences.core.MutablePreferences

internal fun setLastInterstitialAtPrefs(preferences: MutablePreferences, ts: Long) {
    preferences[PrefsRepository.Keys.lastInterstitialAt] = ts
}
