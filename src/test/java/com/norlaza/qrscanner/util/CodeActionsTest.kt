/*
 * Runs CodeActions.perform on sample payloads against a Robolectric activity and inspects the
 * Intent it started. The helper returns the next Intent recorded by the activity's shadow, so each
 * call must be read right after it is made. When no app can handle the intent, the test expects
 * nothing to be started and a toast to be shown instead.
 */
package com.norlaza.qrscanner.util

import android.app.Activity
import android.content.Intent
import android.provider.CalendarContract
import com.norlaza.qrscanner.data.model.QrType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CodeActionsTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun perform(action: CodeAction, type: QrType, raw: String): Intent? {
        CodeActions.perform(activity, action, type, raw)
        // Pops the next started Intent from the shadow's queue, or gives null when perform started
        // nothing.
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun eachActionStartsTheIntentItsCodeBuilds() {
        val sms = perform(CodeAction.SMS, QrType.SMS, "SMSTO:+15550100:See you at 6")!!
        // The plus sign is percent-encoded in the URI, and the message travels as the sms_body
        // extra rather than in the data.
        assertEquals("smsto:%2B15550100", sms.dataString)
        assertEquals("See you at 6", sms.getStringExtra("sms_body"))
        // The coordinates are repeated as a q parameter after the geo: part.
        assertEquals("geo:48.85,2.35?q=48.85,2.35", perform(CodeAction.NAVIGATE, QrType.LOCATION, "geo:48.85,2.35")!!.dataString)
        assertEquals("https://example.com", perform(CodeAction.OPEN_URL, QrType.TEXT, " example.com ")!!.dataString)
        val mail = perform(CodeAction.EMAIL, QrType.EMAIL, "MATMSG:TO:ada@example.com;SUB:Hi;BODY:Note;;")!!
        // The @ is encoded as %40, and SUB and BODY become the subject and body query parameters.
        assertEquals("mailto:ada%40example.com?subject=Hi&body=Note", mail.dataString)
        val event = perform(
            CodeAction.ADD_EVENT,
            QrType.CALENDAR,
            "BEGIN:VEVENT\nSUMMARY:Launch\nDTSTART:20261224T090000Z\nDTEND:20261224T100000Z\nEND:VEVENT",
        )!!
        assertEquals(Intent.ACTION_INSERT, event.action)
        assertEquals("Launch", event.getStringExtra(CalendarContract.Events.TITLE))
        // 2026-12-24 09:00 UTC is 20,811 days after the epoch. That gives 20,811 × 86,400 + 9 ×
        // 3,600 = 1,798,102,800 seconds, which is this value in milliseconds.
        assertEquals(1_798_102_800_000L, event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0))
    }

    @Test
    fun withoutAnAppForItTheActionIsToastedNotStarted() {
        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent
        // that no activity resolves. That is the case perform must turn into the toast.
        shadowOf(activity.application).checkActivities(true)
        assertNull(perform(CodeAction.CALL, QrType.PHONE, "tel:+15550100"))
        assertEquals("No app can do this", ShadowToast.getTextOfLatestToast())
    }
}
