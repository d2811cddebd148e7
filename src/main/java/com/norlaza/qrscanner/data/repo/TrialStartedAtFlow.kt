/*
 * Presents a preferences flow as a Long flow: each collection collects the upstream through a new
 * TrialStartedAtCollector, so every snapshot yields one value.
 */
package com.norlaza.qrscanner.data.repo

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TrialStartedAtFlow(private val upstream: Flow<Preferences>) : Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        upstream.collect(TrialStartedAtCollector(collector))
    }
}
