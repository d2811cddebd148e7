/*
 * Maps each preferences snapshot to its stored smart-link count and forwards it, with 0 when the
 * key is absent.
 */
package com.norlaza.qrscanner.data.repo

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class SmartLinkCountCollector(private val downstream: FlowCollector<Int>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[PrefsRepository.Keys.smartLinkCount] ?: 0)
    }
}
