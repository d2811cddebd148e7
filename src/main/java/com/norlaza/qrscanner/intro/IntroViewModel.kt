package com.norlaza.qrscanner.intro

import androidx.lifecycle.ViewModel
import com.norlaza.qrscanner.billing.BillingRepository
import com.norlaza.qrscanner.config.AppConfigDefaults
import com.norlaza.qrscanner.data.repo.PrefsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.first

@HiltViewModel
class IntroViewModel @Inject constructor(
    private val prefs: PrefsRepository,
    private val billing: BillingRepository,
) : ViewModel() {

    /**
     * Marks the intro as complete and refreshes billing. Returns `true` when the premium
     * offering should be shown next, according to the current config and purchase state.
     */
    suspend fun finish(): Boolean {
        // Runs before the purchase state is read below, so that read comes after the billing
        // refresh has returned.
        prefs.setIntroComplete(true)
        billing.refresh()
        val cfg = AppConfigDefaults.current
        val hasPurchase = prefs.hasActivePurchase.first()
        // Every config flag must allow the offering and no purchase may be active; any one flag
        // blocks it.
        return cfg.monetizationEnabled &&
            !cfg.disablePremiumOffering &&
            !cfg.disableOnboardingPremium &&
            cfg.showStartLikeProAfterIntro &&
            !hasPurchase
    }
}
