package com.norlaza.qrscanner.util

/**
 * What is wrong with a code's value for its chosen format.
 */
sealed class BarcodeIssue {
    /** A check digit is miscomputed; the correct one is [expected]. */
    data class CheckDigit(val expected: Int) : BarcodeIssue()

    /** The value is not exactly [length] digits. */
    data class NeedDigits(val length: Int) : BarcodeIssue()

    /** The value is blank. */
    data object Blank : BarcodeIssue()

    /** Value is not encodable for the format (letters in a digits-only code, etc.). */
    data object Code39 : BarcodeIssue()
    /**
     * Value is not 6 to 8 digits; no check digit is verified.
     */
    data object UpcE : BarcodeIssue()
    /**
     * Value has an odd digit count or a non-digit.
     */
    data object Itf : BarcodeIssue()
}
