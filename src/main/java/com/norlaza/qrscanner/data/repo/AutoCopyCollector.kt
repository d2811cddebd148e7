package com.norlaza.qrscanner.data.repo

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AutoCopyCollector<T>(private val collector: FlowCollector<Boolean>): FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A missing key reads as false, and the cast throws if the value is not Preferences.
        collector.emit((value as Preferences)[PrefsRepository.Keys.autoCopy] ?: false)
    }
}
