package com.norlaza.qrscanner.ads

import com.norlaza.qrscanner.config.AppConfigDefaults
import com.norlaza.qrscanner.data.repo.PrefsRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

/**
 * Central gate for ads. Ads are shown ONLY when the build has monetization on, ads
 * are enabled, and the user has no active purchase.
 *
 * Ad unit IDs here are Google TEST IDs.
 */
@Singleton
class AdManager @Inject constructor(
    private val prefs: PrefsRepository,
) {
    // Google's official TEST ad unit IDs.
    val bannerAdUnitId: String = "ca-app-pub-3940256099942544/6300978111"
    val interstitialAdUnitId: String = "ca-app-pub-3940256099942544/1033173712"

    /** True only when it's appropriate to show an ad to this user right now. */
    suspend fun shouldShowAds(): Boolean {
        val cfg = AppConfigDefaults.current
        // Config is checked first, so purchase state is read only when ads could be shown at all.
        if (!cfg.monetizationEnabled || !cfg.adsEnabledWhenFree) return false
        return !prefs.hasActivePurchase.first()
    }

    /** True once enough time has passed since the last interstitial. */
    suspend fun canShowInterstitial(now: Long = System.currentTimeMillis()): Boolean {
        if (!shouldShowAds()) return false
        val last = prefs.lastInterstitialAt.first()
        val capMs = AppConfigDefaults.current.interstitialCappingSeconds * 1000L
        // A stored time later than now gives a negative gap, which blocks interstitials until the
        // clock passes it. For example, a 30 s cap is 30,000 ms.
        return (now - last) >= capMs
    }

    /**
     * This is the only place the time is stored, so callers must call it after each shown
     * interstitial.
     */
    suspend fun markInterstitialShown(now: Long = System.currentTimeMillis()) {
        prefs.setLastInterstitialAt(now)
    }
}
