package com.norlaza.qrscanner.data.repo

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AutoWebSearchCollector<T>(private val collector: FlowCollector<Boolean>): FlowCollector<T> {
    override suspend fun emit(value: T) {
        // An unset autoWebSearch reads as false, so the feature starts off.
        collector.emit((value as Preferences)[PrefsRepository.Keys.autoWebSearch] ?: false)
    }
}
