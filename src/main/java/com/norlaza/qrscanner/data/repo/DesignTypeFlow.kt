/*
 * Turns a preferences flow into a DesignType flow. Each collection runs the upstream through a
 * fresh DesignTypeCollector, which emits one design type per snapshot.
 */
package com.norlaza.qrscanner.data.repo

import androidx.datastore.preferences.core.Preferences
import com.norlaza.qrscanner.data.model.DesignType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DesignTypeFlow(private val upstream: Flow<Preferences>, private val repository: PrefsRepository) : Flow<DesignType> {
    override suspend fun collect(collector: FlowCollector<DesignType>) {
        upstream.collect(DesignTypeCollector(collector, repository))
    }
}
