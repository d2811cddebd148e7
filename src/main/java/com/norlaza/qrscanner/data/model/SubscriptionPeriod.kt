package com.norlaza.qrscanner.data.model

/** Billing period of a subscription SKU. */
enum class SubscriptionPeriod { NONE, WEEKLY, MONTHLY, YEARLY }
