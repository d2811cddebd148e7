/*
 * Maps each Preferences snapshot to the auto web search flag, emitting false when the key is
 * absent, and forwards it downstream.
 */
package com.norlaza.qrscanner.data.repo

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AutoWebSearchCollector(private val collector: FlowCollector<Boolean>): FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[PrefsRepository.Keys.autoWebSearch] ?: false)
    }
}
