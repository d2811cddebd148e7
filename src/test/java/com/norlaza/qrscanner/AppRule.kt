package com.norlaza.qrscanner

import android.content.Context
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.norlaza.qrscanner.data.repo.dataStore
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/**
 * MainActivity as the launcher starts it. Effects run on a queued test dispatcher, so a coroutine
 * resumed by DataStore or billing on another thread continues on the test's main thread.
 */
@OptIn(ExperimentalTestApi::class)
fun appRule() = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())

/**
 * The app's DataStore lives once per process: a fresh install starts from empty preferences, then
 * [preset] (settings a user changed before the test's steps).
 */
class FreshInstall(private val preset: (MutablePreferences) -> Unit = {}) : ExternalResource() {
    override fun before() {
        runBlocking {
            ApplicationProvider.getApplicationContext<Context>().dataStore.edit { it.clear(); preset(it) }
        }
    }

    /**
     * Runs what the closed activity left queued on the main thread. Robolectric drops it between
     * tests, and a dropped snapshot notice from Compose would keep every later test from idling.
     */
    override fun after() {
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** Waits for [text] on screen; when it doesn't come, the failure lists what the screen shows. */
fun AndroidComposeTestRule<*, *>.waitForText(text: String, substring: Boolean = false) {
    val shown = runCatching {
        waitUntil(10_000) { onAllNodes(hasText(text, substring = substring)).fetchSemanticsNodes().isNotEmpty() }
    }
    if (shown.isFailure) {
        val screen = onAllNodes(SemanticsMatcher("any") { true }, useUnmergedTree = true).fetchSemanticsNodes()
            .flatMap { node -> node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }
        throw AssertionError("\"$text\" is not shown; the screen shows $screen")
    }
}

/** How many nodes carry [description]. */
fun AndroidComposeTestRule<*, *>.described(description: String) =
    onAllNodesWithContentDescription(description).fetchSemanticsNodes().size

/** Clicks the [index]th node described as [description] once it is there. */
fun AndroidComposeTestRule<*, *>.clickDescribed(description: String, index: Int = 0) {
    waitUntil(10_000) { described(description) > index }
    onAllNodesWithContentDescription(description)[index].apply { runCatching { performScrollTo() } }.performClick()
}

/** Goes through the three intro pages of a first run to the main screen. */
fun AndroidComposeTestRule<*, *>.skipIntro() {
    waitForText("Scan anything")
    repeat(3) { click("Next") }
    waitForText("History")
}

/** Clicks the node showing [text] once it is there. */
fun AndroidComposeTestRule<*, *>.click(text: String) {
    waitForText(text)
    onNodeWithText(text).apply { runCatching { performScrollTo() } }.performClick()
}

/** Stars the list's only row, then deletes it after confirming, which leaves [emptyText]. */
fun AndroidComposeTestRule<*, *>.favouriteThenDeleteTheOnlyRow(emptyText: String) {
    clickDescribed("Favorite")
    waitUntil(5_000) { described("Unfavorite") > 0 }
    clickDescribed("More")
    click("Delete")
    waitForText("Delete this code?", substring = true)
    click("Delete")
    waitForText(emptyText)
}

/** Types [value] into the text field labelled [label] once it is there. */
fun AndroidComposeTestRule<*, *>.type(label: String, value: String) {
    val field = hasSetTextAction() and hasText(label, substring = true)
    waitUntil(10_000) { onAllNodes(field).fetchSemanticsNodes().isNotEmpty() }
    onNode(field).apply { runCatching { performScrollTo() } }.performTextReplacement(value)
}
