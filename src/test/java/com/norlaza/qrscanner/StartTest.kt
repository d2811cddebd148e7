/*
 * Checks the first run: the intro is skipped, and the main tabs are shown. The stored preferences
 * then hold intro-complete and a session count of 1. After the activity is recreated, the app goes
 * straight back to the main screen.
 */
package com.norlaza.qrscanner

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import com.norlaza.qrscanner.data.repo.PrefsRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val rule = appRule()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(FreshInstall()).around(rule)

    @Test
    fun firstRunShowsIntroThenMainAndALaterRunGoesStraightToMain() {
        rule.skipIntro()
        // onFirst is used because a label can match more than one node.
        listOf("Scan", "Create", "My Card", "Favorites", "History").forEach { rule.onAllNodesWithText(it).onFirst().assertIsDisplayed() }
        val prefs = PrefsRepository(rule.activity)
        runBlocking {
            assertTrue(prefs.introComplete.first())
            assertEquals(1, prefs.sessionCount.first())
        }
        // Recreates the activity in the same process, so the stored intro flag decides the start
        // screen.
        rule.activityRule.scenario.recreate()
        rule.waitForText("History")
    }
}
