package com.norlaza.qrscanner.data.repo

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class LastInterstitialAtCollector<T>(private val collector: FlowCollector<Long>): FlowCollector<T> {
    override suspend fun emit(value: T) {
        // An unset key reads as 0L, which is below any positive stored value.
        collector.emit((value as Preferences)[PrefsRepository.Keys.lastInterstitialAt] ?: 0L)
    }
}
