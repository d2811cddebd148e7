package com.norlaza.qrscanner.util

/**
 * A validation error on the form field named [key]. [messageRes] is the error copy.
 */
data class FieldError(val key: String, val messageRes: Int)
