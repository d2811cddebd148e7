/*
 * Converts each preferences snapshot into a DesignType and emits it downstream, one value per
 * snapshot.
 */
package com.norlaza.qrscanner.data.repo

import androidx.datastore.preferences.core.Preferences
import com.norlaza.qrscanner.data.model.DesignType
import kotlinx.coroutines.flow.FlowCollector

class DesignTypeCollector(private val downstream: FlowCollector<DesignType>, private val repository: PrefsRepository) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key is read as "DARK". If the stored name matches no constant, valueOf throws,
        // and runCatching turns that into DARK as well.
        val type = runCatching { DesignType.valueOf(value[PrefsRepository.Keys.designType] ?: "DARK") }.getOrDefault(DesignType.DARK)
        downstream.emit(type)
    }
}
