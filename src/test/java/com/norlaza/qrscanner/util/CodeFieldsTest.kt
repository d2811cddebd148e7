/*
 * Tests CodeFields and its neighbours in plain JUnit. It covers an encode-then-decode round trip
 * for each QrType, decoding of payloads in common scanned formats, ICS time parsing, the actions
 * CodeActions offers for a type, and BarcodeValidator's issues for each format. The round trip
 * compares only the keys given in each sample, so extra fields in the decoded map go unchecked.
 */
package com.norlaza.qrscanner.util

import com.norlaza.qrscanner.data.model.CodeFormat
import com.norlaza.qrscanner.data.model.QrType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class CodeFieldsTest {
    @Test
    fun createdPayloadsDecodeBackToTheirFields() {
        // Many values hold a character that the payload syntax uses as a separator: a semicolon in
        // Wi-Fi, contact and e-mail, a colon in SMS and e-mail, and a comma or newline in calendar
        // text. The round trip passes only if encode protects these characters and decode restores
        // them.
        val samples = mapOf(
            QrType.TEXT to mapOf(CodeFields.TEXT to "two\nlines"),
            QrType.URL to mapOf(CodeFields.URL to "https://example.com/a?b=c"),
            QrType.CONTACT to mapOf(
                CodeFields.NAME to "Ada Lovelace", CodeFields.PHONE to "+44 20 1234", CodeFields.EMAIL to "ada@example.com",
                CodeFields.ORG to "Engines; Ltd", CodeFields.ADDRESS to "12 St James's Sq, London", CodeFields.WEBSITE to "https://ada.example",
            ),
            QrType.PHONE to mapOf(CodeFields.PHONE to "+1 555 0100"),
            QrType.SMS to mapOf(CodeFields.PHONE to "5550100", CodeFields.MESSAGE to "see you: at 5"),
            QrType.EMAIL to mapOf(CodeFields.EMAIL to "bob@example.com", CodeFields.SUBJECT to "Hi; there", CodeFields.BODY to "a:b"),
            QrType.WIFI to mapOf(CodeFields.SSID to "Home;Net", CodeFields.SECURITY to CodeFields.SECURITY_WEP, CodeFields.PASSWORD to "p:w,d"),
            QrType.LOCATION to mapOf(CodeFields.LAT to "48.85", CodeFields.LNG to "2.35"),
            QrType.CALENDAR to mapOf(
                CodeFields.TITLE to "Launch, day", CodeFields.START to "1700000000000", CodeFields.END to "1700003600000",
                CodeFields.LOCATION to "Room 1", CodeFields.DESCRIPTION to "Bring\ncake",
            ),
        )
        samples.forEach { (type, values) ->
            val decoded = CodeFields.decode(type, CodeFields.encode(type, values))
            // The message names the type and key, so a failure says which field did not survive.
            values.forEach { (key, value) -> assertEquals("$type $key", value, decoded[key]) }
        }
    }

    @Test
    fun scannedPayloadsOfEachFormatDecode() {
        // The comma in a MECARD name comes back as a space, and the trailing double semicolon ends
        // the record.
        val me = CodeFields.decode(QrType.CONTACT, "MECARD:N:Doe,John;TEL:123;EMAIL:j@x.org;ADR:Main St;;")
        assertEquals(listOf("Doe John", "123", "j@x.org", "Main St"), listOf(me["name"], me["phone"], me["email"], me["address"]))
        // The vCard lines end in CRLF and the N parts are joined with a space. A TEL line carrying
        // a TYPE parameter is still read as the phone.
        val vcard = CodeFields.decode(QrType.CONTACT, "BEGIN:VCARD\r\nVERSION:3.0\r\nN:Doe;Jane\r\nTEL;TYPE=CELL:555\r\nEND:VCARD")
        assertEquals("Doe Jane" to "555", vcard["name"] to vcard["phone"])
        assertEquals("a@b.c", CodeFields.decode(QrType.EMAIL, "MATMSG:TO:a@b.c;SUB:s;;")["email"])
        // Query values in a mailto URI are percent-decoded.
        assertEquals("x y", CodeFields.decode(QrType.EMAIL, "mailto:a@b.c?subject=x%20y")["subject"])
        assertEquals("hi", CodeFields.decode(QrType.SMS, "sms:+1555?body=hi")["message"])
        // A negative longitude keeps its sign.
        assertEquals("-16", CodeFields.decode(QrType.LOCATION, "geo:48.2,-16")["lng"])
        assertEquals(CodeFields.SECURITY_NONE, CodeFields.decode(QrType.WIFI, "WIFI:T:nopass;S:Cafe;;")["security"])
        // Without a T field, the security is taken as WPA, while T:nopass on the line above maps
        // to none.
        assertEquals(CodeFields.SECURITY_WPA, CodeFields.decode(QrType.WIFI, "WIFI:S:Cafe;P:pw;;")["security"])
        // The ICS timestamp for the epoch's first second gives 0 milliseconds.
        assertEquals(0L, CodeFields.parseIcsTime("19700101T000000Z"))
        // A date-only DTSTART does not stop the event from decoding.
        assertEquals("Open", CodeFields.decode(QrType.CALENDAR, "BEGIN:VEVENT\nSUMMARY:Open\nDTSTART:20260101\nEND:VEVENT")["title"])
        assertEquals(listOf(CodeAction.NAVIGATE), CodeActions.actionsFor(QrType.LOCATION, CodeFormat.QR_CODE, "geo:1,2"))
        // A Wi-Fi code gets no action from actionsFor.
        assertEquals(emptyList<CodeAction>(), CodeActions.actionsFor(QrType.WIFI, CodeFormat.QR_CODE, "WIFI:T:nopass;S:x;;"))
    }

    @Test
    fun barcodeRulesHold() {
        // For 400638133393, weights 1 and 3 alternating from the left give
        // 4+0+0+18+3+24+1+9+3+9+9+9 = 89, so the check digit is 10 − 9 = 1. The final 2 is
        // therefore reported with the expected digit 1, and the variant ending in 1 passes next.
        assertEquals(BarcodeIssue.CheckDigit(1), BarcodeValidator.validate("4006381333932", CodeFormat.EAN_13))
        assertNull(BarcodeValidator.validate("4006381333931", CodeFormat.EAN_13))
        assertEquals(BarcodeIssue.NeedDigits(8), BarcodeValidator.validate("1234", CodeFormat.EAN_8))
        assertEquals(BarcodeIssue.Blank, BarcodeValidator.validate("  ", CodeFormat.CODE_128))
        // Five digits fail the UPC-E rule.
        assertEquals(BarcodeIssue.UpcE, BarcodeValidator.validate("12345", CodeFormat.UPC_E))
        // ITF encodes digits in pairs, and three digits give the Itf issue.
        assertEquals(BarcodeIssue.Itf, BarcodeValidator.validate("123", CodeFormat.ITF))
        // Lowercase letters and a hyphen pass for Code 39, while the underscore below, which is
        // outside the Code 39 character set, does not.
        assertNull(BarcodeValidator.validate("abc-1", CodeFormat.CODE_39))
        assertEquals(BarcodeIssue.Code39, BarcodeValidator.validate("a_b", CodeFormat.CODE_39))
    }
}
