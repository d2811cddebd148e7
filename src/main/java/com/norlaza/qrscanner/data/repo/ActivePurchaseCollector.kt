/*
 * Maps each preferences snapshot to its stored active-purchase flag and forwards it, emitting
 * false whenever that key is absent.
 */
package com.norlaza.qrscanner.data.repo

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ActivePurchaseCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[PrefsRepository.Keys.hasActivePurchase] ?: false)
    }
}
