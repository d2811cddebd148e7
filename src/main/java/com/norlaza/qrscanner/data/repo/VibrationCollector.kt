/*
 * Forwards the vibration flag from each Preferences snapshot downstream, defaulting to true when
 * the key is absent, like the sound flag.
 */
package com.norlaza.qrscanner.data.repo

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class VibrationCollector(private val collector: FlowCollector<Boolean>): FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[PrefsRepository.Keys.vibration] ?: true)
    }
}
