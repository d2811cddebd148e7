package com.norlaza.qrscanner.util

import androidx.annotation.StringRes

/** One option of a [FieldKind.CHOICE] field: its [value] and the label shown for it. */
data class FieldOption(val value: String, @StringRes val labelRes: Int)
