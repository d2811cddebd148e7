package com.norlaza.qrscanner

import android.content.Context
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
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
}

fun AndroidComposeTestRule<*, *>.waitForText(text: String, substring: Boolean = false) = try {
    waitUntil(10_000) { onAllNodes(hasText(text, substring = substring)).fetchSemanticsNodes().isNotEmpty() }
} catch (e: Throwable) {
    println("DEBUG screen: " + onAllNodes(androidx.compose.ui.test.SemanticsMatcher("any") { true }, useUnmergedTree = true).fetchSemanticsNodes().flatMap { n -> n.config.getOrElse(androidx.compose.ui.semantics.SemanticsProperties.Text) { emptyList() }.map { it.text } + listOfNotNull(n.config.getOrElseNullable(androidx.compose.ui.semantics.SemanticsProperties.EditableText) { null }?.text) })
    throw e
}

/** Goes through the three intro pages of a first run to the main screen. */
fun AndroidComposeTestRule<*, *>.skipIntro() {
    waitForText("Scan anything")
    repeat(3) { onNodeWithText("Next").performClick() }
    waitForText("History")
}

/** Clicks the node showing [text] once it is there. */
fun AndroidComposeTestRule<*, *>.click(text: String) {
    waitForText(text)
    onNodeWithText(text).apply { runCatching { performScrollTo() } }.performClick()
}

/** Types [value] into the text field labelled [label] once it is there. */
fun AndroidComposeTestRule<*, *>.type(label: String, value: String) {
    val field = hasSetTextAction() and hasText(label, substring = true)
    waitUntil(10_000) { onAllNodes(field).fetchSemanticsNodes().isNotEmpty() }
    onNode(field).apply { runCatching { performScrollTo() } }.performTextReplacement(value)
}
