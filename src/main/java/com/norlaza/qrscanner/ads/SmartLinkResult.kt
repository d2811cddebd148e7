package com.norlaza.qrscanner.ads

/**
 * Outcome of [AdsViewModel.openSmartLink]. [FAILED] shows the browser-failed dialog.
 */
enum class SmartLinkResult {
    /**
     * The banner reacts only to FAILED. OPENED and CAPPED show nothing.
     */
    OPENED,
    CAPPED,
    FAILED,
}
