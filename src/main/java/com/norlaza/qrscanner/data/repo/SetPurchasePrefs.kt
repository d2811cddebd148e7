/*
 * Writes purchase state into a mutable preferences snapshot: the status as its enum name, the
 * active flag and, optionally, a trial start time.
 */
package com.norlaza.qrscanner.data.repo

import androidx.datastore.preferences.core.MutablePreferences

import com.norlaza.qrscanner.data.model.PurchaseStatus

internal fun setPurchasePrefs(
    preferences: MutablePreferences,
    status: PurchaseStatus,
    active: Boolean,
    trialStartedAt: Long?,
) {
    preferences[PrefsRepository.Keys.purchaseStatus] = status.name
    preferences[PrefsRepository.Keys.hasActivePurchase] = active
    // A null trial time leaves any stored trial start unchanged rather than removing it.
    if (trialStartedAt != null) {
        preferences[PrefsRepository.Keys.trialStartedAt] = trialStartedAt
    }
}
