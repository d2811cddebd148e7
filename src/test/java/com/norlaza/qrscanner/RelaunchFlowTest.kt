/*
 * Checks a returning unpaid user on a build with monetization on. MonetizedConfig replaces the
 * baked-in config, and the FreshInstall block marks the intro as done with a session count of 4
 * before launch. Both paywalls tested here close back to the main screen on "Not now": the one
 * shown at launch, and the one opened from Settings' "Remove ads".
 */
package com.norlaza.qrscanner

import com.norlaza.qrscanner.data.repo.PrefsRepository.Keys
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MonetizedConfig::class], instrumentedPackages = ["com.norlaza.qrscanner.config"])
class RelaunchFlowTest {
    private val rule = appRule()

    /** A later run of an unpaid user: the intro is done and the app has been opened before. */
    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(
        FreshInstall { it[Keys.introComplete] = true; it[Keys.sessionCount] = 4 },
    ).around(rule)

    @Test
    fun relaunchPaywallAndSettingsRemoveAdsLeadOnToMain() {
        // Because of the seeded keys, the run opens on the paywall instead of the intro.
        rule.waitForText("Unlock all features")
        rule.click("Not now")
        rule.waitForText("History")
        rule.clickDescribed("Settings")
        rule.waitForText("Not subscribed")
        rule.click("Remove ads")
        rule.click("Not now")
        rule.waitForText("History")
    }
}
