/*
 * Turns each Preferences snapshot from the upstream flow into the stored smart-link day, emitting
 * one Int per snapshot.
 */
package com.norlaza.qrscanner.data.repo

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SmartLinkDayFlow(private val upstream: Flow<Preferences>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        // If the key has never been written, -1 is emitted.
        upstream.collect { preferences ->
            collector.emit(preferences[PrefsRepository.Keys.smartLinkDay] ?: -1)
        }
    }
}
