package com.norlaza.qrscanner.util

/** One decoded field as shown on the detail screen: its label and display value. */
data class DisplayField(val label: String, val value: String)
