package com.norlaza.qrscanner.splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norlaza.qrscanner.billing.BillingRepository
import com.norlaza.qrscanner.config.AppConfigDefaults
import com.norlaza.qrscanner.data.repo.PrefsRepository
import com.norlaza.qrscanner.navigation.Routes
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Decides once per start where the app opens: "intro" on a first run, otherwise "main", or the
 * "relaunch" paywall when the config offers it and no purchase is active. Counts the session and
 * refreshes billing on the way.
 */
@HiltViewModel
class SplashViewModel @Inject constructor(
    private val prefs: PrefsRepository,
    private val billing: BillingRepository,
) : ViewModel() {

    private val _destination = MutableStateFlow<String?>(null)
    val destination: StateFlow<String?> = _destination

    init {
        viewModelScope.launch {
            prefs.bumpSession()
            billing.refresh()
            _destination.value = if (!prefs.introComplete.first()) Routes.Intro else afterIntro()
        }
    }

    private suspend fun afterIntro(): String {
        val cfg = AppConfigDefaults.current
        // The first start after the intro is the one relaunchSkipFirst skips.
        val skipThisOne = cfg.relaunchSkipFirst && prefs.sessionCount.first() <= 2
        val relaunch = cfg.monetizationEnabled &&
            !cfg.disablePremiumOffering &&
            cfg.showRelaunchOnResume &&
            !skipThisOne &&
            !prefs.hasActivePurchase.first()
        return if (relaunch) Routes.Relaunch else Routes.Main
    }
}
