/*
 * Stand-in for ML Kit's BarcodeScanner (see InputImage): decodes with ZXing on a background
 * thread and classifies the decoded text the way the app's DataConverter expects.
 */
package com.google.mlkit.vision.barcode

import android.graphics.Rect
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import java.io.Closeable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class BarcodeScanner internal constructor() : Closeable {
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    fun process(image: InputImage): Task<List<Barcode>> = Tasks.call(executor) { decode(image) }

    override fun close() {
        executor.shutdown()
    }

    private fun decode(image: InputImage): List<Barcode> {
        val source = PlanarYUVLuminanceSource(
            image.luminance, image.width, image.height, 0, 0, image.width, image.height, false,
        )
        val reader = MultiFormatReader().apply {
            setHints(mapOf(DecodeHintType.TRY_HARDER to true, DecodeHintType.POSSIBLE_FORMATS to FORMATS.keys.toList()))
        }
        val result = try {
            reader.decode(BinaryBitmap(HybridBinarizer(source)))
        } catch (_: NotFoundException) {
            return emptyList()
        }
        // At most one code per image comes back here, whereas ML Kit's scanner reports every code
        // it detects in the frame.
        return listOf(toBarcode(result))
    }

    private fun toBarcode(result: Result): Barcode {
        val text = result.text
        val type = valueType(text)
        val points = result.resultPoints.orEmpty().filterNotNull()
        val box = if (points.isEmpty()) null else Rect(
            points.minOf { it.x }.toInt(), points.minOf { it.y }.toInt(),
            points.maxOf { it.x }.toInt() + 1, points.maxOf { it.y }.toInt() + 1,
        )
        return Barcode(
            rawValue = text,
            format = FORMATS[result.barcodeFormat] ?: Barcode.FORMAT_UNKNOWN,
            valueType = type,
            url = if (type == Barcode.TYPE_URL) Barcode.UrlBookmark(null, text) else null,
            boundingBox = box,
        )
    }

    private fun valueType(text: String): Int {
        val lower = text.trim().lowercase()
        return when {
            Regex("^[a-z][a-z0-9+.-]*://").containsMatchIn(lower) -> Barcode.TYPE_URL
            lower.startsWith("mailto:") || lower.startsWith("matmsg:") -> Barcode.TYPE_EMAIL
            lower.startsWith("tel:") -> Barcode.TYPE_PHONE
            lower.startsWith("smsto:") || lower.startsWith("sms:") -> Barcode.TYPE_SMS
            lower.startsWith("geo:") -> Barcode.TYPE_GEO
            lower.startsWith("wifi:") -> Barcode.TYPE_WIFI
            lower.startsWith("begin:vcard") || lower.startsWith("mecard:") -> Barcode.TYPE_CONTACT_INFO
            lower.startsWith("begin:vevent") || lower.startsWith("begin:vcalendar") -> Barcode.TYPE_CALENDAR_EVENT
            else -> Barcode.TYPE_TEXT
        }
    }

    private companion object {
        val FORMATS = mapOf(
            BarcodeFormat.AZTEC to Barcode.FORMAT_AZTEC,
            BarcodeFormat.CODABAR to Barcode.FORMAT_CODABAR,
            BarcodeFormat.CODE_39 to Barcode.FORMAT_CODE_39,
            BarcodeFormat.CODE_93 to Barcode.FORMAT_CODE_93,
            BarcodeFormat.CODE_128 to Barcode.FORMAT_CODE_128,
            BarcodeFormat.DATA_MATRIX to Barcode.FORMAT_DATA_MATRIX,
            BarcodeFormat.EAN_8 to Barcode.FORMAT_EAN_8,
            BarcodeFormat.EAN_13 to Barcode.FORMAT_EAN_13,
            BarcodeFormat.QR_CODE to Barcode.FORMAT_QR_CODE,
            BarcodeFormat.ITF to Barcode.FORMAT_ITF,
            BarcodeFormat.PDF_417 to Barcode.FORMAT_PDF417,
            BarcodeFormat.UPC_A to Barcode.FORMAT_UPC_A,
            BarcodeFormat.UPC_E to Barcode.FORMAT_UPC_E,
        )
    }
}
