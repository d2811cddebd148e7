/*
 * Exercises scanning from gallery images and from camera frames. Images are made with QrEncoder,
 * saved as PNG in the cache directory, and returned to the activity as the result of its
 * ACTION_GET_CONTENT request. The tests then check the result screen, history, contact actions,
 * sharing and the stored scan photos. Native graphics mode gives Bitmap real pixels, so encoding,
 * drawing and decoding work on actual image data. The camera test bypasses the UI: it collects
 * ScanViewModel.results and feeds CodeFrame objects to onFrame, to show that scanning pauses after
 * a hit until resumeScanning is called.
 */
package com.norlaza.qrscanner

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.VibratorManager
import android.provider.ContactsContract
import com.norlaza.qrscanner.data.model.CodeFormat
import com.norlaza.qrscanner.data.repo.PrefsRepository
import com.norlaza.qrscanner.util.QrEncoder
import java.io.File
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.norlaza.qrscanner.scan.ScanViewModel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanFlowTest {
    private val rule = appRule()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(FreshInstall { it[PrefsRepository.Keys.autoCopy] = true }).around(rule)

    /** Picks [file] in the gallery that the SCAN tab's button asked for. */
    private fun pickFromGallery(file: File) {
        rule.clickDescribed("Scan from gallery")
        // Lets the click's launch be recorded first; otherwise nextStartedActivityForResult could
        // still be null.
        rule.waitForIdle()
        val request = shadowOf(rule.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        // Hands the file Uri back as if the picker had returned it, with RESULT_OK.
        shadowOf(rule.activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    /**
     * Writes the bitmap as a PNG under the given name. PNG is lossless, so the quality of 100 has
     * no effect.
     */
    private fun imageFile(name: String, bitmap: Bitmap) = File(rule.activity.cacheDir, name).apply {
        outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun galleryImageIsDecodedStoredAndOpenedAsAFreshResult() {
        rule.skipIntro()
        pickFromGallery(imageFile("qr.png", QrEncoder.generate("https://example.com/scan")))
        rule.waitForText("Open link")
        // A fresh result with auto-copy on has its text on the clipboard.
        val clipboard = rule.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copy can land after the result screen appears, so the clipboard is polled instead of
        // read at once.
        rule.waitUntil(5_000) { clipboard.primaryClip != null }
        assertEquals("https://example.com/scan", clipboard.primaryClip!!.getItemAt(0).text)
        // A linear barcode is read the same way.
        rule.clickDescribed("Back")
        val strip = QrEncoder.generate("4006381333931", CodeFormat.EAN_13)
        // The canvas is 200 px wider and taller than the strip, and the strip is drawn at (100,
        // 100). That leaves a 100 px white margin on every side, as in a photo of a barcode. For
        // example, a strip 300 px wide gives a photo 500 px wide.
        val photo = Bitmap.createBitmap(strip.width + 200, strip.height + 200, Bitmap.Config.ARGB_8888)
        Canvas(photo).apply { drawColor(Color.WHITE); drawBitmap(strip, 100f, 100f, null) }
        pickFromGallery(imageFile("ean.png", photo))
        // The format name appears inside longer text on screen, so a substring match is used.
        rule.waitForText("EAN_13", substring = true)
    }

    @Test
    fun scannedContactDetailShowsItsFieldsAndItsActionsStartTheirIntents() {
        rule.skipIntro()
        val vcard = "BEGIN:VCARD\nVERSION:3.0\nFN:Ada Lovelace\nTEL:+44 20 7946 0000\nEMAIL:ada@example.com\nEND:VCARD"
        pickFromGallery(imageFile("card.png", QrEncoder.generate(vcard)))
        rule.waitForText("Ada Lovelace")
        rule.waitForText("ada@example.com")
        // One shadow is kept for every action below. Each click's intent is read before the next
        // click, so each check sees that click's start.
        val started = shadowOf(rule.activity)
        rule.click("Add contact")
        assertEquals("Ada Lovelace", started.nextStartedActivity.getStringExtra(ContactsContract.Intents.Insert.NAME))
        rule.click("Call")
        // The phone number appears percent-encoded in the tel URI, with its plus sign and spaces
        // escaped.
        assertEquals("tel:%2B44%2020%207946%200000", started.nextStartedActivity.dataString)
        rule.click("Send e-mail")
        assertEquals("mailto", started.nextStartedActivity.data!!.scheme)
        // Share hands on the text and the code's PNG through the FileProvider.
        rule.click("Share")
        // Share starts a chooser, and the actual send intent travels inside it as EXTRA_INTENT.
        val shared = started.nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Ada Lovelace"))
        val png = shared.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("com.qrcube.scanner.fileprovider", png.authority)
        // Reading the Uri through the content resolver shows that it resolves to a non-empty file.
        assertTrue(rule.activity.contentResolver.openInputStream(png)!!.use { it.readBytes().isNotEmpty() })
    }

    @Test
    fun historyListsScansToOpenFavouriteAndDeleteAfterConfirming() {
        rule.skipIntro()
        pickFromGallery(imageFile("qr.png", QrEncoder.generate("https://example.com/history")))
        rule.waitForText("Open link")
        rule.clickDescribed("Back")
        rule.click("History")
        rule.click("https://example.com/history")
        rule.waitForText("Open link")
        rule.clickDescribed("Back")
        rule.favouriteThenDeleteTheOnlyRow(emptyText = "No scans yet")
        // The scan's photo goes with it.
        assertEquals(0, File(rule.activity.filesDir, "scans").list()!!.size)
    }

    @Test
    fun cameraFrameWithACodeIsStoredWithItsPhotoAndLaterFramesWaitForResume() {
        rule.skipIntro()
        // Gets the ScanViewModel scoped to the activity.
        val model = ViewModelProvider(rule.activity)[ScanViewModel::class.java]
        val ids = mutableListOf<Long>()
        // Collects result ids in the model's own scope on the UI thread. The number of collected
        // ids shows how many frames led to a result.
        rule.runOnUiThread { model.viewModelScope.launch { model.results.collect { ids += it } } }
        val frame = { CodeFrame(QrEncoder.generate("https://example.com/cam")) }
        rule.runOnUiThread { model.onFrame(frame()) }
        // Idling inside the condition drains the main looper on each poll, so the launched work
        // can move forward.
        rule.waitUntil(10_000) { rule.waitForIdle(); ids.size == 1 }
        // Vibration is on by default.
        val vibrator = rule.activity.getSystemService(VibratorManager::class.java)!!.defaultVibrator
        assertEquals(60L, shadowOf(vibrator).milliseconds)
        assertEquals(1, File(rule.activity.filesDir, "scans").list()!!.size)
        val dropped = frame()
        rule.runOnUiThread { model.onFrame(dropped) }
        // Checked straight after onFrame returns, so a frame that arrives while scanning is paused
        // is closed on the calling path, not later.
        assertTrue(dropped.closed)
        // Resuming and sending the next frame in the same runnable leaves nothing running between
        // the two calls.
        rule.runOnUiThread { model.resumeScanning(); model.onFrame(frame()) }
        rule.waitUntil(10_000) { rule.waitForIdle(); ids.size == 2 }
        rule.click("History")
        rule.waitForText("https://example.com/cam")
    }

    @Test
    fun galleryShowsWhyNothingWasRead() {
        rule.skipIntro()
        // A text file named .png cannot be decoded, while the blank white bitmap decodes but holds
        // no code. Each case has its own message.
        pickFromGallery(File(rule.activity.cacheDir, "broken.png").apply { writeText("not an image") })
        rule.waitForText("Unable to open the image")
        val blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        pickFromGallery(imageFile("blank.png", blank))
        rule.waitForText("No code found in the image")
    }
}
