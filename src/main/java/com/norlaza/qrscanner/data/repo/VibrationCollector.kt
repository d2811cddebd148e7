package com.norlaza.qrscanner.data.repo

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class VibrationCollector<T>(private val collector: FlowCollector<Boolean>): FlowCollector<T> {
    override suspend fun emit(value: T) {
        // An unset vibration reads as true, so vibration starts enabled.
        collector.emit((value as Preferences)[PrefsRepository.Keys.vibration] ?: true)
    }
}
