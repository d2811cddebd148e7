/*
 * Reads the lastInterstitialAt Long from each Preferences snapshot and forwards it downstream,
 * emitting 0L when the key was never written.
 */
package com.norlaza.qrscanner.data.repo

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class LastInterstitialAtCollector(private val collector: FlowCollector<Long>): FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[PrefsRepository.Keys.lastInterstitialAt] ?: 0L)
    }
}
