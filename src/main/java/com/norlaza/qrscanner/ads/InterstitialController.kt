package com.norlaza.qrscanner.ads

import android.app.Activity
import javax.inject.Inject
import javax.inject.Singleton

/**
 * No-op interstitial controller; this build shows no interstitials.
 */
@Singleton
class InterstitialController @Inject constructor() {
    /** No-op. */
    fun preload() = Unit
    /** No-op: never shows an interstitial. */
    fun maybeShow(activity: Activity) = Unit
}
