/*
 * Maps each preferences snapshot to its stored trial start value and forwards it, with 0L when the
 * key is absent.
 */
package com.norlaza.qrscanner.data.repo

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class TrialStartedAtCollector(private val downstream: FlowCollector<Long>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[PrefsRepository.Keys.trialStartedAt] ?: 0L)
    }
}
