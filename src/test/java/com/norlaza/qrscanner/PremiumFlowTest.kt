package com.norlaza.qrscanner

import androidx.compose.ui.test.onAllNodesWithText
import com.norlaza.qrscanner.config.AppConfig
import com.norlaza.qrscanner.config.AppConfigDefaults
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The baked-in config with monetization switched on, as a build that sells Premium ships it. */
@Implements(AppConfigDefaults::class)
class MonetizedConfig {
    @Implementation
    fun getCurrent() = AppConfig(monetizationEnabled = true)
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MonetizedConfig::class], instrumentedPackages = ["com.norlaza.qrscanner.config"])
class PremiumFlowTest {
    private val rule = appRule()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(FreshInstall()).around(rule)

    @Test
    fun startLikeProAfterTheIntroSubscribesIntoTheAppsTrial() {
        rule.waitForText("Scan anything")
        repeat(3) { rule.click("Next") }
        rule.waitForText("Start like a Pro")
        rule.waitForText("No ads")
        rule.waitForText("s1_v1t0_10000_trial_7d_yearly · Google Play billing")
        // No Play Store here: the purchase is not made, and the app's own trial logic starts.
        rule.click("Subscribe")
        rule.waitForText("History")
        // A purchase (the trial counts) hides the smart-link banner.
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Recommended for you").fetchSemanticsNodes().isEmpty() }
        rule.clickDescribed("Settings")
        rule.waitForText("Premium is active")
        rule.click("Restore purchase")
        rule.waitForText("Premium is active")
    }
}
