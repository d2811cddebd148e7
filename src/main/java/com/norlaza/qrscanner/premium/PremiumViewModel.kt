/*
 * Connects the premium screen to BillingRepository. offer and usingFake read through to the
 * repository on every call and cache nothing, and buy forwards the possibly null Activity to
 * purchaseFromUi and returns its result.
 */
package com.norlaza.qrscanner.premium

import android.app.Activity
import androidx.lifecycle.ViewModel
import com.norlaza.qrscanner.billing.BillingRepository
import com.norlaza.qrscanner.data.model.Offer
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class PremiumViewModel @Inject constructor(private val billing: BillingRepository) : ViewModel() {
    /** Основной продаваемый оффер. */
    val offer: Offer get() = billing.mainOffer
    /** true — включён фейковый биллинг. */
    fun usingFake(): Boolean = billing.usingFakeBilling()

    suspend fun buy(activity: Activity?): Boolean = billing.purchaseFromUi(activity)
}
