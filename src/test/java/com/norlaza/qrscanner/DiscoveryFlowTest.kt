/*
 * Drives the Discovery catalog, opened from Settings, on Robolectric. At first the list holds only
 * entries for the current platform, and clicking "This device only" then also shows entries for
 * other platforms. Detail and download entries start ACTION_VIEW intents. Once activity checks are
 * on, a link that no activity can open falls back to an offer to copy it. The RuleChain runs
 * FreshInstall outside the app rule, so its setup happens before the activity starts and its
 * teardown after.
 */
package com.norlaza.qrscanner

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.onAllNodesWithText
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DiscoveryFlowTest {
    private val rule = appRule()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(FreshInstall()).around(rule)

    @Test
    fun catalogIsFilteredToThisPlatformAndItsLinksOpenInTheBrowser() {
        rule.skipIntro()
        rule.clickDescribed("Settings")
        rule.click("Discovery")
        rule.waitForText("Quick Notes")
        rule.waitForText("Unit Calculator")
        // Before the toggle, an entry for another platform has no node at all. The next click
        // turns the platform filter off, and only then does that entry appear.
        assertEquals(0, rule.onAllNodesWithText("PDF Merge").fetchSemanticsNodes().size)
        rule.clickDescribed("This device only")
        rule.waitForText("PDF Merge")

        rule.clickDescribed("Details of Quick Notes")
        // nextStartedActivity takes the oldest recorded start. Each click's intent must therefore
        // be read before the next click, or the assertions would pair up with the wrong intent.
        val opened = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://links.example/apps/notepad", opened.dataString)
        rule.clickDescribed("Download Quick Notes for Android")
        assertEquals("https://links.example/get/notepad/android", shadowOf(rule.activity).nextStartedActivity.dataString)
        rule.waitForText("The page opens in your browser.")

        // Without a browser the link is offered for copying instead.
        shadowOf(rule.activity.application).checkActivities(true)
        // With checkActivities(true), Robolectric refuses a start that no registered activity
        // resolves. The view intent for this link therefore fails, and the screen falls back to
        // offering a copy.
        rule.clickDescribed("Details of Unit Calculator")
        rule.waitForText("No browser could open this link. You can copy it instead.")
        rule.click("Copy link")
        val clipboard = rule.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("https://links.example/apps/unitcalc", clipboard.primaryClip!!.getItemAt(0).text)
    }
}
