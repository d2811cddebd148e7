package com.norlaza.qrscanner

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val rule = appRule()

    @Test
    fun firstRunShowsIntroThenMain() {
        rule.waitForText("Scan anything")
        repeat(3) { rule.onNodeWithText("Next").performClick() }
        rule.waitForText("History")
    }
}
