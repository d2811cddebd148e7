/*
 * Each collect call runs the wrapped preferences flow through a fresh LastInterstitialAtCollector,
 * turning every snapshot into one Long timestamp value.
 */
package com.norlaza.qrscanner.data.repo

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LastInterstitialAtFlow(private val flow: Flow<Preferences>): Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        flow.collect(LastInterstitialAtCollector(collector))
    }
}
