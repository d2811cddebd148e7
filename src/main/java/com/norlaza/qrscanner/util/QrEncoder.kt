package com.norlaza.qrscanner.util

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.norlaza.qrscanner.data.model.CodeFormat
import java.util.EnumMap

/**
 * Renders a content string as a bitmap barcode. 2D symbologies (QR, Aztec,
 * Data Matrix) render square; 1D barcodes render wide. Colors are taken from
 * [contentColor]/[backgroundColor].
 */
object QrEncoder {

    /** Maps our [CodeFormat] enum to ZXing's [BarcodeFormat]. */
    fun toZxing(format: CodeFormat): BarcodeFormat = when (format) {
        // Any CodeFormat not listed here encodes as QR_CODE.
        CodeFormat.QR_CODE -> BarcodeFormat.QR_CODE
        CodeFormat.EAN_8 -> BarcodeFormat.EAN_8
        CodeFormat.EAN_13 -> BarcodeFormat.EAN_13
        CodeFormat.UPC_A -> BarcodeFormat.UPC_A
        CodeFormat.UPC_E -> BarcodeFormat.UPC_E
        CodeFormat.CODE_39 -> BarcodeFormat.CODE_39
        CodeFormat.CODE_93 -> BarcodeFormat.CODE_93
        CodeFormat.CODE_128 -> BarcodeFormat.CODE_128
        CodeFormat.ITF -> BarcodeFormat.ITF
        CodeFormat.CODABAR -> BarcodeFormat.CODABAR
        CodeFormat.AZTEC -> BarcodeFormat.AZTEC
        CodeFormat.DATA_MATRIX -> BarcodeFormat.DATA_MATRIX
        CodeFormat.PDF417 -> BarcodeFormat.PDF_417
        else -> BarcodeFormat.QR_CODE
    }

    @Throws(WriterException::class)
    fun generate(
        data: String,
        format: CodeFormat = CodeFormat.QR_CODE,
        contentColor: Int = Color.BLACK,
        backgroundColor: Int = Color.WHITE,
    ): Bitmap {
        val zxingFormat = toZxing(format)

        // UTF-8 keeps non-ASCII text intact. MARGIN 1 keeps the quiet zone narrower than ZXing's
        // default.
        val hints = EnumMap<EncodeHintType, Any>(EncodeHintType::class.java).apply {
            put(EncodeHintType.CHARACTER_SET, "UTF-8")
            put(EncodeHintType.MARGIN, 1)
        }

        // 2D codes get a big square; 1D barcodes a wide strip so they scan like
        // a conventional barcode rather than a flattened QR.
        val is2D = zxingFormat == BarcodeFormat.QR_CODE ||
            zxingFormat == BarcodeFormat.AZTEC ||
            zxingFormat == BarcodeFormat.DATA_MATRIX
        // PDF_417 is not in is2D, so it also gets the 800×260 strip.
        val width = if (is2D) 600 else 800
        val height = if (is2D) 600 else 260

        // Code 39 / Codabar only encode uppercase; normalize so typed lowercase
        // still encodes.
        val payload = if (zxingFormat == BarcodeFormat.CODE_39 ||
            zxingFormat == BarcodeFormat.CODABAR
        ) data.uppercase() else data

        // Content the format cannot hold, such as letters for EAN-13, makes encode throw, and
        // nothing here catches it.
        val matrix = MultiFormatWriter().encode(payload, zxingFormat, width, height, hints)
        // ZXing can return a matrix larger than requested when the content needs more modules, so
        // the size is read from the matrix.
        val w = matrix.width
        val h = matrix.height
        // Row-major: pixel (x, y) sits at y*w + x, the layout createBitmap expects. A 600×600 code
        // fills 360,000 ints.
        val pixels = IntArray(w * h)
        for (y in 0 until h) {
            val rowOffset = y * w
            for (x in 0 until w) {
                pixels[rowOffset + x] = if (matrix.get(x, y)) contentColor else backgroundColor
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888)
    }
}
