/*
 * Each collect call subscribes to the wrapped preferences flow through a fresh AutoCopyCollector,
 * so downstream receives one auto-copy Boolean per snapshot.
 */
package com.norlaza.qrscanner.data.repo

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AutoCopyFlow(private val flow: Flow<Preferences>): Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(AutoCopyCollector(collector))
    }
}
