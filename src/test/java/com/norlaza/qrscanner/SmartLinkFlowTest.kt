/*
 * Checks the smart-link banner's daily limit. The seeded state is yesterday's day with a count of
 * 2, so today starts fresh. A failed open (no activity resolves the link) shows the copy offer and
 * is not counted. Two successful opens are then each stored in the DataStore, after which the
 * banner disappears.
 */
package com.norlaza.qrscanner

import android.content.Intent
import androidx.compose.ui.test.onAllNodesWithText
import com.norlaza.qrscanner.ads.AdLinks
import com.norlaza.qrscanner.data.repo.PrefsRepository.Keys
import com.norlaza.qrscanner.data.repo.dataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SmartLinkFlowTest {
    private val rule = appRule()

    /** Yesterday's two opens (UTC days) do not count today. */
    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(
        FreshInstall {
            // The day number is epoch milliseconds divided by 86,400,000, which counts whole UTC
            // days. Subtracting 1 gives yesterday. For example, 172,800,000 ms is day 2, so day 1
            // is stored.
            it[Keys.smartLinkDay] = (System.currentTimeMillis() / 86_400_000L).toInt() - 1
            it[Keys.smartLinkCount] = 2
        },
    ).around(rule)

    @Test
    fun bannerOpensTheLinkTwiceADayAndOffersCopyWhenNoBrowserOpensIt() {
        rule.skipIntro()
        val app = shadowOf(rule.activity.application)
        app.checkActivities(true)
        rule.click("Recommended for you")
        rule.waitForText("No browser could open this link. You can copy it instead.")
        rule.click("Close")

        // A failed open is not counted: two more opens are offered today.
        app.checkActivities(false)
        repeat(2) { n ->
            rule.click("Recommended for you")
            var opened: Intent? = null
            // Idles and then polls for the next started activity. The lambda assigns the result to
            // opened so it can be checked afterwards.
            rule.waitUntil(5_000) { rule.waitForIdle(); opened = app.nextStartedActivity; opened != null }
            assertEquals(Intent.ACTION_VIEW, opened!!.action)
            assertEquals(AdLinks.SMART_LINK, opened!!.dataString)
            // The open is counted after the browser starts; the user comes back once it is stored.
            rule.waitUntil(5_000) { runBlocking { rule.activity.dataStore.data.first()[Keys.smartLinkCount] } == n + 1 }
        }
        // After two counted opens today, the banner goes away.
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Recommended for you").fetchSemanticsNodes().isEmpty() }
    }
}
