/*
 * Turns a preferences flow into a PurchaseStatus flow. Each collection collects the upstream
 * through a new PurchaseStatusCollector, which emits one status per snapshot.
 */
package com.norlaza.qrscanner.data.repo

import androidx.datastore.preferences.core.Preferences
import com.norlaza.qrscanner.data.model.PurchaseStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PurchaseStatusFlow(private val upstream: Flow<Preferences>, private val repository: PrefsRepository) : Flow<PurchaseStatus> {
    override suspend fun collect(collector: FlowCollector<PurchaseStatus>) {
        upstream.collect(PurchaseStatusCollector(collector, repository))
    }
}
