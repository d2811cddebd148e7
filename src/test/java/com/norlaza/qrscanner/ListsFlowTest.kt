/*
 * Covers codes made from Create as they appear under My codes and Favorites. The first test
 * generates one text code, finds it in the list, and passes it to the shared favourite-then-delete
 * helper. The second test favourites two codes so that two rows exist. It then pins, renames,
 * blanks the name of, and unpins the second row through its More menu, and unfavourites both rows.
 */
package com.norlaza.qrscanner

import androidx.compose.ui.test.onAllNodesWithText
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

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
        // Waits until the result screen is showing before going back.
        rule.waitForText("Copy")
        rule.clickDescribed("Back")
        rule.click("My codes")
        rule.waitForText("hello world")
        rule.favouriteThenDeleteTheOnlyRow(emptyText = "No created codes yet")
    }

    /** At a width over 320dp Robolectric never idles with a text field in a dialog (its issue 8460). */
    @Test
    @Config(qualifiers = "w320dp-h891dp")
    fun favoritesPinRenameAndUnfavourite() {
        rule.skipIntro()
        rule.click("Create")
        // Codes are made in this order, so "second note" becomes the latest favourite and sits
        // first in Favorites.
        for (text in listOf("first note", "second note")) {
            rule.click("Text")
            rule.type("Text", text)
            rule.click("Generate")
            rule.click("Favorite")
            // Waiting for the label to change confirms that the favourite took effect before
            // leaving the screen.
            rule.waitForText("Unfavorite")
            rule.clickDescribed("Back")
        }
        rule.click("Favorites")
        rule.waitForText("second note")
        // The list runs from the latest favourite; the older one is second, and a pin marks it.
        rule.clickDescribed("More", 1)
        rule.click("Pin")
        rule.waitForText("Pinned")
        rule.clickDescribed("More", 1)
        rule.click("Rename")
        rule.type("Name", "Shopping")
        rule.click("Save")
        rule.waitForText("Shopping")
        // Once renamed, the row's default text is gone everywhere, so the custom name replaces it
        // rather than showing beside it.
        assertEquals(0, rule.onAllNodesWithText("first note").fetchSemanticsNodes().size)
        // A blank name gives the default back.
        rule.clickDescribed("More", 1)
        rule.click("Rename")
        // A single space, not an empty string, so the blank case is a name with only whitespace.
        rule.type("Name", " ")
        rule.click("Save")
        rule.waitForText("first note")
        rule.clickDescribed("More", 1)
        rule.click("Unpin")
        // Absence cannot be awaited with waitForText, so this polls until no "Pinned" node is
        // left.
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Pinned").fetchSemanticsNodes().isEmpty() }
        rule.clickDescribed("Unfavorite")
        // Both rows show Unfavorite at first. Waiting until one is left stops the next click from
        // landing on the row that is being removed.
        rule.waitUntil(5_000) { rule.described("Unfavorite") == 1 }
        rule.clickDescribed("Unfavorite")
        rule.waitForText("No favorites yet")
    }
}
