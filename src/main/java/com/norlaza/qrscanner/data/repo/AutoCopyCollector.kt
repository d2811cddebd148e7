/*
 * Turns each Preferences snapshot into the auto-copy Boolean and hands it directly to the wrapped
 * downstream collector, one value per snapshot.
 */
package com.norlaza.qrscanner.data.repo

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AutoCopyCollector(private val collector: FlowCollector<Boolean>): FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key reads as false.
        collector.emit(value[PrefsRepository.Keys.autoCopy] ?: false)
    }
}
