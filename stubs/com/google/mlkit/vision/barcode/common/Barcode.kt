/*
 * Stand-in for ML Kit's Barcode (see InputImage): one decoded code, with the members the app
 * reads. FORMAT_ values are the ones the app's CodeFormat anchors to.
 */
package com.google.mlkit.vision.barcode.common

import android.graphics.Rect

class Barcode(
    val rawValue: String?,
    val format: Int,
    val valueType: Int,
    val url: UrlBookmark?,
    val boundingBox: Rect?,
) {
    class UrlBookmark(val title: String?, val url: String?)

    companion object {
        const val FORMAT_UNKNOWN = 0
        const val FORMAT_AZTEC = 0x1
        const val FORMAT_CODABAR = 0x2
        const val FORMAT_CODE_39 = 0x4
        const val FORMAT_CODE_93 = 0x8
        const val FORMAT_CODE_128 = 0x10
        const val FORMAT_DATA_MATRIX = 0x20
        const val FORMAT_EAN_8 = 0x40
        const val FORMAT_EAN_13 = 0x80
        const val FORMAT_QR_CODE = 0x100
        const val FORMAT_ITF = 0x200
        const val FORMAT_PDF417 = 0x400
        const val FORMAT_UPC_A = 0x800
        const val FORMAT_UPC_E = 0x1000

        const val TYPE_UNKNOWN = 0
        const val TYPE_CONTACT_INFO = 1
        const val TYPE_EMAIL = 2
        const val TYPE_PHONE = 4
        const val TYPE_SMS = 6
        const val TYPE_TEXT = 7
        const val TYPE_URL = 8
        const val TYPE_WIFI = 9
        const val TYPE_GEO = 10
        const val TYPE_CALENDAR_EVENT = 11
    }
}
