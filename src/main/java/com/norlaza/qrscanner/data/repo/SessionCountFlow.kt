/*
 * Presents a preferences flow as an Int flow: each collection collects the upstream through a new
 * SessionCountCollector, so every snapshot yields one count.
 */
package com.norlaza.qrscanner.data.repo

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SessionCountFlow(private val upstream: Flow<Preferences>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(SessionCountCollector(collector))
    }
}
