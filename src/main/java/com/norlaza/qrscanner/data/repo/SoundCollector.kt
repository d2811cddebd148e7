/*
 * Forwards the sound flag from each Preferences snapshot downstream; unlike the auto-copy and web
 * search flags, a missing key reads as true.
 */
package com.norlaza.qrscanner.data.repo

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class SoundCollector(private val collector: FlowCollector<Boolean>): FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[PrefsRepository.Keys.sound] ?: true)
    }
}
