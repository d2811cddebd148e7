/*
 * Turns each Preferences snapshot from the upstream flow into the stored intro-complete flag,
 * emitting one Boolean per snapshot.
 */
package com.norlaza.qrscanner.data.repo

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IntroCompleteFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // If the key has never been written, false is emitted.
        upstream.collect { preferences ->
            collector.emit(preferences[PrefsRepository.Keys.introComplete] ?: false)
        }
    }
}
