package com.norlaza.qrscanner.data.repo

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class SoundCollector<T>(private val collector: FlowCollector<Boolean>): FlowCollector<T> {
    override suspend fun emit(value: T) {
        // An unset sound reads as true, unlike the autoCopy and autoWebSearch defaults.
        collector.emit((value as Preferences)[PrefsRepository.Keys.sound] ?: true)
    }
}
