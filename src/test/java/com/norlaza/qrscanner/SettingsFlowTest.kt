/*
 * Tests Settings and About. The first test flips the switches and picks the Light theme and
 * Arabic. After the activity is recreated, it checks that the flipped switch states, the brighter
 * theme and the right-to-left layout persisted. The theme is measured by drawing the decor view
 * into a bitmap and summing the RGB of one pixel in the top bar, which needs native graphics mode.
 */
package com.norlaza.qrscanner

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsFlowTest {
    private val rule = appRule()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(FreshInstall()).around(rule)

    private fun openSettings() {
        rule.skipIntro()
        rule.clickDescribed("Settings")
        rule.waitForText("Theme")
    }

    /** Brightness of the top bar's colour, which follows the applied theme. */
    private fun topBarBrightness(): Int {
        val view = rule.activity.window.decorView
        val picture = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        rule.runOnUiThread { view.draw(Canvas(picture)) }
        // A pixel 4 px from the right edge and 20 px down, inside the top bar. The sum ranges from
        // 0 to 765, and a lighter bar gives a larger value.
        val color = picture.getPixel(view.width - 4, 20)
        return Color.red(color) + Color.green(color) + Color.blue(color)
    }

    private fun switchStates() = rule.onAllNodes(isToggleable()).fetchSemanticsNodes()
        .map { it.config[SemanticsProperties.ToggleableState] }

    @Test
    fun switchesThemeAndLanguageAreSavedAndApplied() {
        openSettings()
        val switches = rule.onAllNodes(isToggleable())
        // Read before clicking, so the states can be compared after recreation.
        val before = switchStates()
        // Clicks the first four toggleable nodes. The later comparison passes only if every listed
        // switch ends up inverted, so all the toggleables must be among these four.
        repeat(4) { switches[it].performClick() }
        // Taken after the switch clicks and before Light is picked; it is the baseline that Light
        // must beat.
        val dark = topBarBrightness()
        rule.click("Light")
        rule.waitUntil(5_000) { topBarBrightness() > dark }

        // Picking a language stores it and recreates the activity in it, right to left for Arabic.
        rule.click("Language")
        rule.click("العربية")
        // Recreation happens asynchronously, so the locale is polled until it is Arabic.
        rule.waitUntil(10_000) { rule.activity.resources.configuration.locales[0].language == "ar" }
        assertEquals(View.LAYOUT_DIRECTION_RTL, rule.activity.resources.configuration.layoutDirection)
        rule.waitForText("Theme")
        // Position by position, each switch that was Off must now be On, and each that was On must
        // now be Off.
        assertEquals(before.map { it == ToggleableState.Off }, switchStates().map { it == ToggleableState.On })
        assertTrue(topBarBrightness() > dark)
    }

    @Test
    fun aboutShowsNameVersionAndDeveloper() {
        openSettings()
        rule.click("About")
        rule.waitForText("QR Scanner")
        // Built from BuildConfig, so the expected text follows the build's version name.
        rule.waitForText("Version ${BuildConfig.VERSION_NAME}")
        rule.waitForText("Developer")
        rule.clickDescribed("Back")
        rule.waitForText("Theme")
    }
}
