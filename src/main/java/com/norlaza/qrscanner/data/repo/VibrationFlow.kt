/*
 * Each collect call subscribes to the wrapped preferences flow through a fresh VibrationCollector,
 * so every snapshot produces one vibration Boolean.
 */
package com.norlaza.qrscanner.data.repo

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class VibrationFlow(private val flow: Flow<Preferences>): Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(VibrationCollector(collector))
    }
}
