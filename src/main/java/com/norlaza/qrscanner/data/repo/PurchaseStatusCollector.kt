/*
 * Converts each preferences snapshot into a PurchaseStatus and forwards it, one status per
 * snapshot.
 */
package com.norlaza.qrscanner.data.repo

import androidx.datastore.preferences.core.Preferences
import com.norlaza.qrscanner.data.model.PurchaseStatus
import kotlinx.coroutines.flow.FlowCollector

class PurchaseStatusCollector(private val downstream: FlowCollector<PurchaseStatus>, private val repository: PrefsRepository) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An absent key is read as "UNKNOWN". If valueOf rejects the stored name, runCatching
        // catches the error, so an unreadable status also becomes UNKNOWN and the flow does not
        // fail.
        val status = runCatching {
            PurchaseStatus.valueOf(value[PrefsRepository.Keys.purchaseStatus] ?: "UNKNOWN")
        }.getOrDefault(PurchaseStatus.UNKNOWN)
        downstream.emit(status)
    }
}
