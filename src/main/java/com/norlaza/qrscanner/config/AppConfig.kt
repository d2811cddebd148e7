package com.norlaza.qrscanner.config

/**
 * Runtime configuration. Every field has a baked-in default ([AppConfigDefaults.current]).
 */
data class AppConfig(
    /** Master monetization switch; off by default. */
    val monetizationEnabled: Boolean = false,
    /** Whether the Smart Link is used. */
    val smartLinkEnabled: Boolean = true,
    /** Show the "start like a Pro" screen after the intro. */
    val showStartLikeProAfterIntro: Boolean = true,
    /** Turn off the premium offering. */
    val disablePremiumOffering: Boolean = false,
    /** Skip the premium screen in onboarding. */
    val disableOnboardingPremium: Boolean = false,
    /** Show the relaunch screen when the app resumes. */
    val showRelaunchOnResume: Boolean = true,
    /** Skip the relaunch screen the first time. */
    val relaunchSkipFirst: Boolean = true,
    /** The main store SKU. */
    val mainSku: String = "s1_v1t0_10000_trial_7d_yearly",
    /** Trial length in days. */
    val trialDays: Int = 7,
    /** Show ads to free users. */
    val adsEnabledWhenFree: Boolean = true,
    /** Interstitial capping window in seconds. */
    val interstitialCappingSeconds: Int = 60,
)
