/*
 * Presents a preferences flow as a Boolean flow: each collection collects the upstream through a
 * new ActivePurchaseCollector, so every snapshot yields one flag.
 */
package com.norlaza.qrscanner.data.repo

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActivePurchaseFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(ActivePurchaseCollector(collector))
    }
}
