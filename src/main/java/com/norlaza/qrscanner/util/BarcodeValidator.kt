package com.norlaza.qrscanner.util

import com.norlaza.qrscanner.data.model.CodeFormat

/**
 * Checks a value against the rules of its chosen barcode format before generating.
 */
object BarcodeValidator {

    /** Trims the value; CODE_39 and CODABAR values are also upper-cased. */
    fun normalize(data: String, format: CodeFormat): String = when (format) {
        // Code 39 has no lower-case letters, so lower-case input is upper-cased instead of
        // rejected.
        CodeFormat.CODE_39, CodeFormat.CODABAR -> data.trim().uppercase()
        else -> data.trim()
    }

    /** Null if the value is fine for [format], otherwise what's wrong with it. */
    fun validate(data: String, format: CodeFormat): BarcodeIssue? {
        val value = normalize(data, format)
        // Runs after trimming, so whitespace-only input reports Blank rather than a format issue.
        if (value.isBlank()) return BarcodeIssue.Blank
        return when (format) {
            CodeFormat.EAN_13 -> validateEan(value, 13)
            CodeFormat.EAN_8 -> validateEan(value, 8)
            CodeFormat.UPC_A -> validateEan(value, 12)
            CodeFormat.UPC_E ->
                if (value.length in 6..8 && value.all(Char::isDigit)) null else BarcodeIssue.UpcE
            CodeFormat.ITF ->
                // Interleaved 2 of 5 pairs digits; an odd count has nowhere to put the last.
                if (value.length % 2 == 0 && value.all(Char::isDigit)) null else BarcodeIssue.Itf
            CodeFormat.CODE_39 ->
                if (value.matches(Regex("^[0-9A-Z\\-. $/+%]+$"))) null else BarcodeIssue.Code39
            else -> null // other formats are not checked
        }
    }

    /**
     * EAN-8/EAN-13/UPC-A all end in a check digit over the digits before it, weighted 3-1-
     * alternating from the right next to the check digit. Length and digits are checked
     * before the check digit.
     */
    private fun validateEan(value: String, length: Int): BarcodeIssue? {
        // Rejecting non-digits first keeps the `it - '0'` arithmetic below within 0..9.
        if (value.length != length || !value.all(Char::isDigit)) return BarcodeIssue.NeedDigits(length)
        val digits = value.map { it - '0' }
        val body = digits.dropLast(1)
        // Example: body 400638133393 reversed gives 3,9,3,3,3,1,8,3,6,0,0,4. Weighting 3,1,3,1…
        // sums to 89.
        val sum = body.asReversed().mapIndexed { i, d -> if (i % 2 == 0) d * 3 else d }.sum()
        // 89 gives (10 - 9) % 10 = 1. The outer % 10 turns a sum ending in 0 into 0 rather than
        // 10.
        val expected = (10 - sum % 10) % 10
        return if (expected == digits.last()) null else BarcodeIssue.CheckDigit(expected)
    }
}
