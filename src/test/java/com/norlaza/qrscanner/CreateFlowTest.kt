package com.norlaza.qrscanner

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CreateFlowTest {
    private val rule = appRule()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(FreshInstall()).around(rule)

    @Test
    fun urlCodeIsCreatedOpensItsDetailAndItsActionsWork() {
        rule.skipIntro()
        rule.click("Create")
        rule.click("URL")
        rule.waitForText("Create URL")
        rule.click("Generate")
        rule.waitForText("This field is required")
        rule.type("URL", "example.com/a")
        rule.click("Generate")
        rule.waitForText("Open link")
        rule.click("Open link")
        val opened = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://example.com/a", opened.dataString)
        rule.click("Copy")
        assertEquals("Copied", ShadowToast.getTextOfLatestToast())
        // Edit: the form opens prefilled and saving updates the row in place.
        rule.click("Edit")
        rule.waitForText("Edit URL")
        rule.type("URL", "https://example.org")
        rule.click("Save")
        rule.waitForText("https://example.org")

        // Delete asks first, then removes the row and goes back.
        rule.clickDescribed("Delete")
        rule.click("Delete")
        rule.waitForText("History")
        rule.click("My codes")
        rule.waitForText("No created codes yet")
    }

    @Test
    fun barcodeFormRejectsAWrongCheckDigitThenCreatesTheEan13() {
        rule.skipIntro()
        rule.click("Create")
        rule.onAllNodesWithText("Barcode").onFirst().performClick()
        rule.click("EAN_13")
        rule.type("Data", "4006381333932")
        rule.click("Generate")
        rule.waitForText("Wrong check digit: it should be 1")
        rule.type("Data", "4006381333931")
        rule.click("Generate")
        rule.waitForText("EAN_13", substring = true)
        rule.waitForText("4006381333931")
    }

    @Test
    fun wifiFormTakesItsSecurityChoiceAndTheDetailCopiesThePassword() {
        rule.skipIntro()
        rule.click("Create")
        rule.click("Wi-Fi")
        rule.type("Network name", "Home")
        rule.click("WEP")
        rule.type("Password", "s3cret;")
        rule.click("Generate")
        rule.click("Copy password")
        val clipboard = rule.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("s3cret;", clipboard.primaryClip!!.getItemAt(0).text)
        rule.waitForText("WEP")
    }

    @Test
    fun myCardNeedsANameThenShowsItsQrAndIsEditedOnItsOwnScreen() {
        rule.skipIntro()
        rule.click("My Card")
        rule.click("Create my card")
        rule.waitForText("This field is required")
        rule.type("Name", "Ada Lovelace")
        rule.type("Phone", "+44 20 1234")
        rule.click("Create my card")
        rule.waitForText("+44 20 1234")
        rule.click("Favorite")
        rule.waitForText("Unfavorite")
        rule.click("Share")
        val chooser = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        rule.click("Edit")
        rule.waitForText("Edit my card")
        rule.type("Name", "Ada King")
        rule.click("Save")
        rule.waitForText("Ada King")
    }
}
