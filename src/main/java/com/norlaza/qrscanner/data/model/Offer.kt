package com.norlaza.qrscanner.data.model

/**
 * A purchasable subscription SKU, distilled into what the UI needs.
 */
data class Offer(
    val productId: String,
    val title: String,
    val trialDays: Int = 7,
    val period: SubscriptionPeriod = SubscriptionPeriod.YEARLY,
    val priceLabel: String = "",
)
