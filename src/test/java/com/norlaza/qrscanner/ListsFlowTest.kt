package com.norlaza.qrscanner

import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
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

    @Test
    fun favoritesPinRenameAndUnfavourite() {
        rule.skipIntro()
        for (text in listOf("first note", "second note")) {
            rule.click("Create")
            rule.click("Text")
            rule.type("Text", text)
            rule.click("Generate")
            rule.click("Favorite")
            rule.waitForText("Unfavorite")
            rule.onNodeWithContentDescription("Back").performClick()
        }
        rule.click("Favorites")
        rule.waitForText("second note")
        // Pinning the older one puts it first, marked as pinned.
        rule.onAllNodesWithContentDescription("More")[1].performClick()
        rule.click("Pin")
        rule.waitForText("Pinned")
        rule.onAllNodesWithContentDescription("More").onFirst().performClick()
        rule.click("Rename")
        rule.type("Name", "Shopping")
        rule.click("Save")
        rule.waitForText("Shopping")
        assertEquals(0, rule.onAllNodesWithText("first note").fetchSemanticsNodes().size)
        // A blank name gives the default back.
        rule.onAllNodesWithContentDescription("More").onFirst().performClick()
        rule.click("Rename")
        rule.type("Name", " ")
        rule.click("Save")
        rule.waitForText("first note")
        rule.onAllNodesWithContentDescription("More").onFirst().performClick()
        rule.click("Unpin")
        rule.onAllNodesWithContentDescription("Unfavorite").onFirst().performClick()
        rule.onAllNodesWithContentDescription("Unfavorite").onFirst().performClick()
        rule.waitForText("No favorites yet")
    }
}
