package com.norlaza.qrscanner

import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ListsFlowTest {
    private val rule = appRule()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(FreshInstall()).around(rule)

    @Test
    fun createdListOpensFavouritesAndDeletesAfterConfirming() {
        rule.skipIntro()
        rule.click("Create")
        rule.click("Text")
        rule.type("Text", "hello world")
        rule.click("Generate")
        rule.waitForText("Copy")
        rule.onNodeWithContentDescription("Back").performClick()
        rule.click("My codes")
        rule.waitForText("hello world")
        rule.onAllNodesWithContentDescription("Favorite").onFirst().performClick()
        rule.waitUntil(5_000) { rule.onAllNodesWithContentDescription("Unfavorite").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("More").performClick()
        rule.click("Delete")
        rule.waitForText("Delete this code?", substring = true)
        rule.click("Delete")
        rule.waitForText("No created codes yet")
    }
}
