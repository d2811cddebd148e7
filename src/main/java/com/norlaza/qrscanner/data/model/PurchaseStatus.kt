package com.norlaza.qrscanner.data.model

/** Where the current entitlement stands. */
enum class PurchaseStatus {
    /** Not yet determined. */
    UNKNOWN,

    /** Active subscription running a free trial. */
    TRIAL,

    /** Active paid subscription — full access. */
    PAID,

    /** Free trial cancelled before it ended. */
    TRIAL_CANCELLED,

    /** Paid subscription cancelled. */
    SUBSCRIPTION_CANCELLED,
}
