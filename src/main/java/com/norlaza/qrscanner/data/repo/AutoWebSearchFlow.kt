/*
 * Collecting this Flow collects the wrapped preferences flow through a new AutoWebSearchCollector,
 * so each preferences snapshot yields exactly one Boolean downstream.
 */
package com.norlaza.qrscanner.data.repo

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AutoWebSearchFlow(private val flow: Flow<Preferences>): Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(AutoWebSearchCollector(collector))
    }
}
