package com.norlaza.qrscanner.util

import androidx.annotation.StringRes

/**
 * One user-facing field of a QR form. [key] is the field's identifier;
 * [labelRes] is a string resource so it localizes with the rest of the UI.
 */
data class FieldSpec(
    val key: String,
    @StringRes val labelRes: Int,
    val kind: FieldKind = FieldKind.TEXT,
    val required: Boolean = false,
    val options: List<FieldOption> = emptyList(),
)
